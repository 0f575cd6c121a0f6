/*
 * Callbacks the TV notice fragment sends its host activity on dismissal and on privacy-button
 * clicks.
 */
package io.didomi.sdk.notice.ctv

internal interface TVNoticeFragmentListener {
    fun onNoticeDismissed()
    fun onPrivacyPolicyClicked()
}

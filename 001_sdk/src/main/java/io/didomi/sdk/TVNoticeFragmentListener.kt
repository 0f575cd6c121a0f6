/*
 * Lets notice fragments ask their host to show the privacy policy or close.
 */
package io.didomi.sdk

interface TVNoticeFragmentListener {
    fun onPrivacyPolicyClicked()
    fun onNoticeDismissed()
}

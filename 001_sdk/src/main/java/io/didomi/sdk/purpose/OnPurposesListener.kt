/*
 * Callback contract with two no-argument notifications for a purposes view.
 */
package io.didomi.sdk.purpose

internal interface OnPurposesListener {
    fun onPurposesDismissed()
    fun onPurposeLeftClicked()
}

/*
 * Declares two argument-free callbacks: a left press on a purpose, and dismissal.
 */
package io.didomi.sdk.purpose.ctv

internal interface OnPurposesListener {

    fun onPurposeLeftClicked()

    fun onPurposesDismissed()
}

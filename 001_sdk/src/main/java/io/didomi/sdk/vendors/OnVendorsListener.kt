/*
 * Declares two no-argument callbacks that every implementer must provide.
 */
package io.didomi.sdk.vendors

interface OnVendorsListener {
    fun onVendorLeftClicked()
    fun onVendorsDismissed()
}

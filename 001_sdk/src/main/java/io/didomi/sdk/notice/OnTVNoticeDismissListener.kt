/*
 * Single-method callback interface, invoked without arguments when a TV notice is dismissed.
 */
package io.didomi.sdk.notice

internal interface OnTVNoticeDismissListener {
    fun onTVNoticeDismissed()
}

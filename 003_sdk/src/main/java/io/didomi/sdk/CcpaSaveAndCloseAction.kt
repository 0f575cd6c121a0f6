/*
 * Singleton whose label() returns the fixed key ccpa_save_and_close for Labeled2.
 */
package io.didomi.sdk

internal object CcpaSaveAndCloseAction : Labeled2 {
    private const val key = "ccpa_save_and_close"
    override fun label(): String {
        return key
    }
}

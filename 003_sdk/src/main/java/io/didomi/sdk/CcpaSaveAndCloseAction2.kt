/*
 * Supplies the fixed label "ccpa_save_and_close" through Labeled2.
 */
package io.didomi.sdk

internal object CcpaSaveAndCloseAction2 : Labeled2 {
    override fun label() = "ccpa_save_and_close"
}

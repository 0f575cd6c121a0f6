/*
 * Shared singleton DidomiCallable whose call does nothing, for callers needing no completion
 * signal.
 */
package io.didomi.sdk.sync

import io.didomi.sdk.functionalinterfaces.DidomiCallable

internal object NoOpCallback : DidomiCallable<Exception> {
    override fun call() {
        // No operation
    }
}

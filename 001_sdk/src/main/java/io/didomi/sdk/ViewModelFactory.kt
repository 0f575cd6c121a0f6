/*
 * Function object returning the shared DidomiViewModelFactory instance, for use as a
 * factoryProducer.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactory : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return DidomiViewModelFactory.instance
    }
}

/*
 * Exposes the shared DidomiViewModelFactory factory as a function object that callers can pass
 * wherever a factory supplier is expected.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactoryProvider2 : () -> ViewModelProvider.Factory {
    private fun getViewModelFactory(): ViewModelProvider.Factory {
        return DidomiViewModelFactory.factory
    }

    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory()
    }
}

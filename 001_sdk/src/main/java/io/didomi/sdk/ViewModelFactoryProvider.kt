/*
 * Function object that returns ViewModelFactories.factory each time it is invoked.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ViewModelFactories.factory
}

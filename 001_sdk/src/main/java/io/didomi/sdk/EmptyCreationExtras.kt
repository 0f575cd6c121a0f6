/*
 * Singleton function that always returns CreationExtras.Empty wherever an extras provider is
 * expected.
 */
package io.didomi.sdk

import androidx.lifecycle.viewmodel.CreationExtras

internal object EmptyCreationExtras : () -> CreationExtras {
    override fun invoke() = CreationExtras.Empty
}

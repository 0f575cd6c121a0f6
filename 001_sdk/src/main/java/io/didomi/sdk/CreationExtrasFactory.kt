/*
 * Function object that always yields empty CreationExtras for view model creation.
 */
package io.didomi.sdk

import androidx.lifecycle.viewmodel.CreationExtras

internal object CreationExtrasFactory : () -> CreationExtras {
    override fun invoke() = CreationExtras.Empty
}

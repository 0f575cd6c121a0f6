package io.didomi.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Delegates ViewModel creation to the SDK's view model factory
 */
internal object DidomiViewModelFactory2 : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looked up on each call, so the factory the SDK currently holds is always used.
        return SdkStatus.getViewModelFactory().create(modelClass)
    }
}

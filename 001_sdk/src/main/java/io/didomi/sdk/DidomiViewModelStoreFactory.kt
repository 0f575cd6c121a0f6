/*
 * Acts as a () -> ViewModelStore provider for one activity: invoke and getViewModelStore both
 * fetch the store from the Didomi singleton on every call, and nothing is cached here.
 */
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore

internal class DidomiViewModelStoreFactory(
    private val activity: FragmentActivity
) : () -> ViewModelStore {
    /**
     * Returns the Didomi ViewModelStore for the activity
     */
    fun getViewModelStore(): ViewModelStore {
        return Didomi.getInstance().getDidomiViewModelStore(activity)
    }

    override fun invoke(): ViewModelStore {
        return getViewModelStore()
    }
}

/*
 * Returns, when invoked, the ViewModelStore that the Didomi instance gives for the fragment's host
 * activity; requireActivity throws if the fragment is detached.
 */
package io.didomi.sdk

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentOwnerProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = Didomi.getInstance().getDidomiViewModelStore(fragment.requireActivity())
}

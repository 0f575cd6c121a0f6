package io.didomi.sdk.ui

import androidx.fragment.app.DialogFragment

import io.didomi.sdk.utils.extension.registerStateFlow

import kotlinx.coroutines.Job

/**
 * A helper class that dismisses a [DialogFragment] whenever [UIProvider.preferencesState] emits
 * a falsey value
 */
internal class PreferencesFragmentDismissHelper {

    // Coroutine job for dismissing the registered fragment
    private var job: Job? = null

    /**
     * Registers the [DialogFragment] that we want to dismiss
     *
     * @param fragment The [DialogFragment] to dismiss
     * @param uiProvider The [UIProvider] holding the StateFlow that can dismiss the fragment
     */
    fun register(fragment: DialogFragment, uiProvider: UIProvider) {
        // Replaces the stored job. An earlier job is not cancelled here, so call unregister()
        // first.
        job = fragment.registerStateFlow(uiProvider.preferencesState) { visible ->
            if (!visible) {
                fragment.dismiss()
            }
        }
    }

    /**
     * Unregisters the current [DialogFragment] and stops listening for events on [UIProvider.preferencesState]
     */
    fun unregister() {
        // The job reference is kept. Cancelling an already cancelled job has no effect.
        job?.cancel()
    }
}

package io.didomi.sdk

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles the collection of state flows of the [UiProvider] and [WidgetDisplayManager] to react
 * to changes and update [DialogFragment].
 */
internal class FragmentStateCollector {
    /**
     * Field capturing the collecting job. [collectJob] should be set to null after
     * [cancelCollection] has been called.
     */
    private var collectJob: Job? = null

    /**
     * Starts collecting [UiProvider]'s [StateFlow]. In case false has been emitted, dismisses
     * the dialog.
     */
    fun collectStateFlow(
        fragment: DialogFragment,
        uiProvider: UiProvider
    ) {
        // Must run after the view exists, because viewLifecycleOwner throws before onCreateView
        // and after onDestroyView.
        val stateFlow = uiProvider.noticeVisibilityFlow
        val owner = fragment.viewLifecycleOwner
        collectJob = owner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it drops
            // below it, so nothing is dismissed while paused.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A StateFlow replays its current value on every (re)start, so a false set while
                // paused dismisses on the next resume.
                stateFlow.collect { isVisible ->
                    if (!isVisible) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Starts collecting Widget's [MutableStateFlow]. In case [WidgetDisplayManager.isVisible] has
     * emitted false, dismisses the dialog.
     */
    fun collectMutableStateFlow(
        fragment: DialogFragment,
        widgetDisplayManager: WidgetDisplayManager
    ) {
        val widgetStateFlow = widgetDisplayManager.widgetVisibleFlow
        val owner = fragment.viewLifecycleOwner
        collectJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                widgetStateFlow.collect { isVisible ->
                    if (!isVisible) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Starts collecting [UiProvider]'s sub screen [StateFlow]. In case false has been emitted,
     * dismisses the dialog.
     */
    fun collectSecondStateFlow(
        fragment: DialogFragment,
        uiProvider: UiProvider
    ) {
        val stateFlow = uiProvider.subScreenVisibilityFlow
        val owner = fragment.viewLifecycleOwner
        collectJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stateFlow.collect { isVisible ->
                    if (!isVisible) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }


    /**
     * Stops collecting the flows by canceling the collecting job.
     */
    fun cancelCollection() {
        // lifecycleScope also cancels this job when the view is destroyed; this stops it earlier.
        collectJob?.cancel()
        collectJob = null
    }
}

package io.didomi.sdk

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A class that observes Flow emissions to control the dismissal of a DialogFragment
 * based on UI visibility state changes.
 *
 * This observer can start listening to either the `noticeVisibilityFlow` or
 * `subScreenVisibilityFlow` of a `ScreenStateController`. It automatically dismisses
 * the provided DialogFragment when the corresponding visibility Flow emits `false`.
 *
 * It launches coroutines in the Lifecycle scope of the DialogFragment's view and manages
 * their lifecycle, cancelling the collection when requested.
 */
class DialogFragmentFlowObserver {
    /**
     * Only the job from the latest observe call is kept, and calling an observe method again
     * replaces it without cancelling the earlier collection.
     */
    private var collectionJob: Job? = null

    /**
     * Starts observing the [ScreenStateController.noticeVisibilityFlow] to dismiss the dialog.
     *
     * When the Flow emits `false`, the provided [DialogFragment] is dismissed.
     *
     * Collection runs while the view is at least [Lifecycle.State.RESUMED] and is
     * cancelled when the view leaves that state.
     *
     * @param fragment The [DialogFragment] to be dismissed.
     * @param uiProvider The [ScreenStateController] that provides the visibility [noticeVisibilityFlow].
     */
    fun observeFirstUiState(fragment: DialogFragment, uiProvider: ScreenStateController) {
        val flow = uiProvider.noticeVisibilityFlow
        // viewLifecycleOwner throws if the fragment has no view, so this must be called between
        // onCreateView and onDestroyView.
        val owner = fragment.viewLifecycleOwner
        collectionJob = owner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and starts again on the next resume,
            // so any value the flow replays on collection is handled again.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collect { isVisible ->
                    if (!isVisible) fragment.dismiss()
                }
            }
        }
    }

    /**
     * Starts observing the [ScreenStateController.subScreenVisibilityFlow] to dismiss the dialog.
     *
     * When the Flow emits `false`, the provided [DialogFragment] is dismissed.
     *
     * Collection runs while the view is at least [Lifecycle.State.RESUMED] and is
     * cancelled when the view leaves that state.
     *
     * @param fragment The [DialogFragment] to be dismissed.
     * @param uiProvider The [ScreenStateController] that provides the visibility [subScreenVisibilityFlow].
     */
    fun observeSecondUiState(fragment: DialogFragment, uiProvider: ScreenStateController) {
        val flow = uiProvider.subScreenVisibilityFlow
        val owner = fragment.viewLifecycleOwner
        collectionJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collect { isVisible ->
                    if (!isVisible) fragment.dismiss()
                }
            }
        }
    }

    /**
     * Cancels the current Flow collection job, if one is active.
     */
    fun cancelCollection() {
        // Cancelling the outer launch also ends repeatOnLifecycle, so no collection restarts on a
        // later resume.
        collectionJob?.cancel()
        collectionJob = null
    }
}

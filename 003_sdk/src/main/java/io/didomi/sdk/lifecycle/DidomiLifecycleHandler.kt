/*
 * Keeps the consent notice and preferences screens across activity recreation. observeActivity
 * records the current activity and attaches an observer to it. When the current activity is
 * destroyed while neither finishing nor changing configuration, any visible notice or preferences
 * is hidden and marked pending in flags shared by all observers. The next resume of an observed
 * activity shows that pending UI again once the SDK is ready and not initializing. Otherwise, a
 * resume that comes before this observer's first pause shows the notice, unless suppression is
 * set.
 */
package io.didomi.sdk.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException

internal class DidomiLifecycleHandler {
    private var activity: FragmentActivity? = null
    private var noticePending = false
    private var preferencesPending = false

    private inner class DidomiLifecycleObserver(
        private val activity: FragmentActivity
    ) : DefaultLifecycleObserver {
        /**
         * Set only when this observer's activity is still the current one at pause, so later
         * resumes skip the automatic notice.
         */
        private var paused = false

        override fun onCreate(owner: LifecycleOwner) {
            // no-op
        }

        override fun onStart(owner: LifecycleOwner) {
            // no-op
        }

        override fun onResume(owner: LifecycleOwner) {
            val didomi = Didomi.getInstance()
            // Pending UI wins over the normal notice path; once shown, both flags are cleared.
            if (canReopenUi()) {
                showPendingUi(activity)
            } else if (!paused) {
                didomi.onReady {
                    showNoticeIfNeeded(didomi, activity)
                }
            }
        }

        private fun showNoticeIfNeeded(didomi: Didomi, activity: FragmentActivity) {
            if (!didomi.uiStateRepository.isNoticeSuppressed()) {
                // Show the notice if needed
                didomi.showNotice(activity)
            } else {
                // The suppression only applies once: consume it
                didomi.uiStateRepository.setNoticeSuppressed(false)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            // A pause of a replaced activity detaches its observer, so it stops reacting to later
            // events.
            if (this@DidomiLifecycleHandler.activity == activity) {
                paused = true
            } else {
                activity.removeObserver()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            // no-op
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing the shared reference happens only for the current activity; the observer is
            // removed in every case.
            if (activity == this@DidomiLifecycleHandler.activity) {
                this@DidomiLifecycleHandler.activity = null
                if (!activity.isFinishing && !activity.isChangingConfigurations) {
                    hideUi()
                }
            }
            activity.removeObserver()
        }

        private fun FragmentActivity.removeObserver() {
            lifecycle.removeObserver(this@DidomiLifecycleObserver)
        }

        private fun hideUi() {
            // Flags are reset first so stale pending state from an earlier destroy is not reshown.
            preferencesPending = false
            noticePending = false

            val didomi = Didomi.getInstance()
            if (didomi.isReady()) {
                if (didomi.isPreferencesVisible()) {
                    preferencesPending = true
                    didomi.hidePreferences()
                }

                if (didomi.isNoticeVisible()) {
                    noticePending = true
                    didomi.hideNotice()
                }
            }
        }

        @Throws(DidomiNotReadyException::class)
        private fun showPendingUi(activity: FragmentActivity) {
            if (noticePending) {
                Didomi.getInstance().forceShowNotice(activity)
            }

            if (preferencesPending) {
                Didomi.getInstance().showPreferences(activity)
            }

            preferencesPending = false
            noticePending = false
        }
    }

    private fun createLifecycleObserver(activity: FragmentActivity): LifecycleObserver {
        return DidomiLifecycleObserver(activity)
    }

    private fun canReopenUi(): Boolean {
        // Example: noticePending true, SDK ready but isInitializeInProgress true gives false, so
        // onResume falls back to the onReady path.
        return (noticePending || preferencesPending) &&
            Didomi.getInstance().run { isReady() && !isInitializeInProgress }
    }

    /**
     * Replaces the current activity; pending UI is reshown on its next resume. The previous
     * activity's observer stays attached until its own pause or destroy removes it.
     */
    fun observeActivity(activity: FragmentActivity) {
        this.activity = activity
        // addObserver replays earlier lifecycle events to a new observer, so an already resumed
        // activity gets onResume at once.
        activity.lifecycle.addObserver(createLifecycleObserver(activity))
    }
}

/*
 * Ties the consent notice, the preferences screen and per-activity ViewModelStores to Android
 * activity lifecycles. attachActivity weakly records the current activity and adds an observer
 * that shows the notice on resume once the SDK is ready. If that activity is destroyed without a
 * configuration change and without finishing, the observer hides any visible UI and puts it back
 * on a later resume. getViewModelStore gives each activity instance its own store, and across a
 * configuration change the store is kept under the activity class so the recreated instance gets
 * it back. attachActivity and getViewModelStore must run on the main thread, while
 * requestClearStores only raises a flag that either of them acts on later.
 */
package io.didomi.sdk.lifecycle

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import io.didomi.sdk.isActiveAtLeast
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class used mostly for hooking SDK with app's lifecycle
 */
internal class DidomiLifecycleHandler {
    // Track the current activity to avoid stale lifecycle observers from dismissing the notice
    private var currentActivity: WeakReference<FragmentActivity>? = null

    // Store ViewModelStore for each activity
    private val activityStores = mutableMapOf<FragmentActivity, ViewModelStore>()
    /**
     * Stores carried over a configuration change, keyed by class because the recreated activity is
     * a new object; there is one slot per class, so a newer store for the same class clears and
     * replaces the older one.
     */
    private val retainedStores = mutableMapOf<Class<*>, ViewModelStore>()
    /**
     * This flag and the next are set by resetUiFlags when it hides UI, and restorePendingUi
     * consumes them on a later resume.
     */
    private var restoreNoticeOnResume = false
    private var restorePreferencesOnResume = false
    /**
     * Set by requestClearStores with no thread check; clearPendingStores consumes it on the main
     * thread.
     */
    private val clearRequested = AtomicBoolean(false)

    // Track lifecycle observers to properly detach them when needed
    private val lifecycleObservers = mutableMapOf<FragmentActivity, DefaultLifecycleObserver>()

    /**
     * Both maps are plain mutable maps with no locking, so every access that changes them goes
     * through this check first.
     */
    private fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("DidomiLifecycleHandler must be accessed from the main thread")
        }
    }

    private fun clearPendingStores() {
        // compareAndSet runs the clear at most once per request and does nothing if no request is
        // pending.
        if (!clearRequested.compareAndSet(true, false)) return
        activityStores.values.forEach { it.clear() }
        activityStores.clear()
        retainedStores.values.forEach { it.clear() }
        retainedStores.clear()
    }

    // The UI can be restored only if something was hidden and the SDK is ready and not initializing
    private fun canRestoreUi(): Boolean {
        if (!restoreNoticeOnResume && !restorePreferencesOnResume) return false
        val didomi = Didomi.getInstance()
        return didomi.isReady() && !didomi.isInitializeInProgress
    }

    private fun createLifecycleObserver(activity: FragmentActivity): DefaultLifecycleObserver {
        val weakActivity = WeakReference(activity)
        return object : DefaultLifecycleObserver {
            // Set on the first pause of the current activity and never reset, so only a resume
            // before that first pause schedules the onReady show.
            private var noticePendingOnResume = false
            // Set when the SDK became ready while the activity was not resumed; the next onResume
            // then shows the notice directly.
            private var noticeWaitingForResume = false

            override fun onCreate(owner: LifecycleOwner) {
                // no-op
            }

            override fun onStart(owner: LifecycleOwner) {
                // no-op
            }

            override fun onStop(owner: LifecycleOwner) {
                // no-op
            }

            override fun onResume(owner: LifecycleOwner) {
                weakActivity.get()?.let { obtainedActivity ->
                    val didomi = Didomi.getInstance()
                    // Restoring hidden UI comes first and returns early, which skips the deferred
                    // or scheduled notice for this resume.
                    if (canRestoreUi()) {
                        restorePendingUi(obtainedActivity)
                        return
                    }

                    if (noticeWaitingForResume) {
                        noticeWaitingForResume = false
                        showNoticeNow(didomi, obtainedActivity)
                        return
                    }

                    if (!noticePendingOnResume) {
                        // The callback may run much later, so the activity is read again from the
                        // weak reference and its state is checked again.
                        didomi.onReady {
                            weakActivity.get()?.let { resumedActivity ->
                                if (resumedActivity.isActiveAtLeast(Lifecycle.State.RESUMED)) {
                                    showNoticeNow(didomi, resumedActivity)
                                } else {
                                    noticeWaitingForResume = true
                                }
                            } ?: Log.d("Activity was destroyed before Didomi could show the notice.")
                        }
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                weakActivity.get()?.let { obtainedActivity ->
                    // Only the current activity keeps observing; an old activity detaches here
                    if (currentActivity?.get() == obtainedActivity) {
                        // Only the current activity's observer stays attached; an observer of any
                        // older activity removes itself here.
                        noticePendingOnResume = true
                    } else {
                        obtainedActivity.lifecycle.removeObserver(this)
                    }
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                weakActivity.get()?.let { obtainedActivity ->
                    val isConfigChange = currentActivity?.get() == obtainedActivity &&
                        obtainedActivity.isChangingConfigurations

                    if (currentActivity?.get() == obtainedActivity) {
                        // Don't clear the reference on config changes because
                        // the new activity may already be attached.
                        if (!isConfigChange) {
                            currentActivity = null
                        }

                        // UI is hidden only when the current activity is destroyed neither by a
                        // configuration change nor by finishing.
                        if (!isConfigChange && !obtainedActivity.isFinishing) {
                            resetUiFlags()
                        }
                    }

                    if (isConfigChange) {
                        // On rotation of activity A, its store moves to retainedStores[A::class];
                        // the new A instance then misses in activityStores, and getViewModelStore
                        // takes that same store out of retainedStores.
                        activityStores.remove(obtainedActivity)?.let { preservedStore ->
                            retainedStores.put(obtainedActivity::class.java, preservedStore)?.clear()
                        }
                    } else {
                        activityStores.remove(obtainedActivity)?.clear()
                    }

                    // Dropping the map entry lets a later getViewModelStore or attachActivity
                    // register a fresh observer for this instance.
                    lifecycleObservers.remove(obtainedActivity)
                    obtainedActivity.lifecycle.removeObserver(this)
                }
            }

            // Both flags are cleared first, then set again only for UI that was visible and hidden
            // right here.
            private fun resetUiFlags() {
                restorePreferencesOnResume = false
                restoreNoticeOnResume = false
                with(Didomi.getInstance()) {
                    if (isReady()) {
                        // Only restore the UI if we were the ones who hid it
                        if (isPreferencesVisible()) {
                            restorePreferencesOnResume = true
                            hidePreferences()
                        }
                        if (isNoticeVisible()) {
                            restoreNoticeOnResume = true
                            hideNotice()
                        }
                    }
                }
            }

            // The notice is forced back before the preferences are shown, and both flags are
            // cleared whether or not anything was shown.
            private fun restorePendingUi(activity: FragmentActivity) {
                if (restoreNoticeOnResume) {
                    Didomi.getInstance().forceShowNotice(activity)
                }
                if (restorePreferencesOnResume) {
                    Didomi.getInstance().showPreferences(activity)
                }
                restorePreferencesOnResume = false
                restoreNoticeOnResume = false
            }

            private fun showNoticeNow(didomi: Didomi, activity: FragmentActivity) {
                // A true noticeWasHidden suppresses exactly one show: the flag is reset and the
                // notice stays hidden.
                val wasNoticeHidden = didomi.uiStateRepository.noticeWasHidden
                if (wasNoticeHidden.not()) {
                    didomi.showNotice(activity)
                } else {
                    didomi.uiStateRepository.noticeWasHidden = false
                }
            }
        }
    }

    /**
     * Get or create a ViewModelStore for the given activity
     */
    fun getViewModelStore(activity: FragmentActivity): ViewModelStore {
        checkMainThread()
        // Applies any pending clear before reading the maps, so a cleared store is never handed
        // out.
        clearPendingStores()

        return activityStores.getOrPut(activity) {
            // Takes a store retained across a configuration change for this class if one exists,
            // otherwise creates a new one.
            retainedStores.remove(activity::class.java) ?: ViewModelStore()
        }.also {
            // Register a lifecycle observer to clear the store when the activity is destroyed
            if (!lifecycleObservers.containsKey(activity)) {
                // Added only when no observer is registered for this activity yet; attachActivity
                // later replaces it with its fuller observer, and if attachActivity ran first this
                // one is never added.
                val observer = object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        val isCurrentActivity = currentActivity?.get() == activity
                        // The store stays in activityStores only when this is the current activity
                        // and it is changing configuration.
                        if (!isCurrentActivity || !activity.isChangingConfigurations) {
                            activityStores.remove(activity)?.let { preservedStore ->
                                if (activity.isChangingConfigurations) {
                                    // Moving the store under the class key hands it to the
                                    // recreated instance, and any store already held for that
                                    // class is cleared.
                                    retainedStores.put(activity::class.java, preservedStore)?.clear()
                                } else {
                                    preservedStore.clear()
                                }
                            }
                        }
                        lifecycleObservers.remove(activity)
                        activity.lifecycle.removeObserver(this)
                    }
                }

                lifecycleObservers[activity] = observer
                activity.lifecycle.addObserver(observer)
            }
        }
    }

    fun requestClearStores() {
        // Only raises the flag, so it may be called off the main thread; the stores are cleared on
        // the next getViewModelStore or attachActivity.
        clearRequested.set(true)
    }

    /**
     * Attach the current activity to the lifecycle handler
     */
    fun attachActivity(activity: FragmentActivity) {
        checkMainThread()
        clearPendingStores()
        val currentStoredActivity = currentActivity?.get()
        // Switching to a different activity drops the old one's observer and store and resets
        // noticeWasHidden, but only if the SDK is ready.
        if (currentStoredActivity != null && currentStoredActivity != activity) {
            // Clear any observer for the old activity
            lifecycleObservers.remove(currentStoredActivity)?.let {
                currentStoredActivity.lifecycle.removeObserver(it)
            }
            activityStores[currentStoredActivity]?.clear()
            activityStores.remove(currentStoredActivity)
            Didomi.getInstance().takeIf { it.isReady() }?.uiStateRepository?.noticeWasHidden = false
        }
        // A weak reference keeps the handler from holding a destroyed activity; observers compare
        // against it to tell whether they are current.
        currentActivity = WeakReference(activity)
        // UI hidden when the previous activity was destroyed is restored on this one's next resume.

        // Use the same approach as ViewModelStore for lifecycle observation
        lifecycleObservers.remove(activity)?.let { activity.lifecycle.removeObserver(it) }
        // Re-attaching the same activity replaces its observer, so the per-observer notice flags
        // start again from false.
        val observer = createLifecycleObserver(activity)
        lifecycleObservers[activity] = observer
        activity.lifecycle.addObserver(observer)
    }
}

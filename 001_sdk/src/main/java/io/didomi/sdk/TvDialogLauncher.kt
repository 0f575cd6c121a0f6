/*
 * Implements UiProvider for TV devices by starting the notice and preferences screens as separate
 * activities and keeping the UI state the interface reads back. Notice and sub-screen visibility
 * are mutable state flows returned by reference, so callers can both observe and set them. The
 * preferences show timestamp and current sub-screen sit in volatile fields, so a write on one
 * thread is visible to reads on others.
 */
package io.didomi.sdk

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity

import kotlinx.coroutines.flow.MutableStateFlow

class TvDialogLauncher(private val metricsApiEventsRepository: MetricsApiEventsRepository) : UiProvider {
    private val noticeDisplay = MutableStateFlow(false)
    private val subScreenDisplay = MutableStateFlow(false)
    @Volatile
    private var noticeShowTimestamp: Long? = null
    @Volatile
    private var currentSubScreen: Int? = null

    override fun trackRenderingTime(loadDelay: Long, nbItemsDisplayed: Int, nbTotalItems: Int) {
        // Forwards the timings with a fixed "ctv" label placed between the delay and the item
        // counts.
        metricsApiEventsRepository.trackRenderingTime(loadDelay, "ctv", nbItemsDisplayed, nbTotalItems)
    }

    override fun getNoticeVisibility(): MutableStateFlow<Boolean> {
        return noticeDisplay
    }

    override fun getSubScreenVisibility(): MutableStateFlow<Boolean> {
        return subScreenDisplay
    }

    override fun setPreferencesShowTimeStamp(timeStamp: Long?) {
        noticeShowTimestamp = timeStamp
    }

    override fun getPreferencesShowTimeStamp(): Long? {
        return noticeShowTimestamp
    }

    override fun setCurrentSubScreen(subScreen: Int?) {
        currentSubScreen = subScreen
    }

    override fun getCurrentSubScreen(): Int? {
        return currentSubScreen
    }

    override fun showNotice(activity: FragmentActivity) {
        // preferencesOpened(0) is called only when no show timestamp is stored yet, so showing the
        // notice again while one is recorded skips it.
        if (getPreferencesShowTimeStamp() == null) preferencesOpened(0)

        activity.startActivity(Intent(activity.applicationContext, TVNoticeDialogActivity::class.java)
                .addFlags(0))
        // The interface's own showNotice runs only after the activity has been started.
        super.showNotice(activity)
    }

    override fun showSubscreen(activity: FragmentActivity, subScreenType: VendorFilter) {
        // Passes 1 when the notice is visible and 0 otherwise; unlike showNotice, this runs
        // whether or not a timestamp is already stored.
        preferencesOpened(if (isNoticeVisible()) 1 else 0)
        // The requested VendorFilter goes into the "OPEN_SUBSCREEN" extra so the preferences
        // activity knows which sub-screen to open.
        activity.startActivity(Intent(activity.applicationContext, TVPreferencesDialogActivity::class.java)
                .addFlags(0)
                .putExtra("OPEN_SUBSCREEN", subScreenType))
        super.showSubscreen(activity, subScreenType)
    }

    companion object
}

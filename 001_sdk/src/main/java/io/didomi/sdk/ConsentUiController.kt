/*
 * Shows the consent notice and the preferences screen as fragments in a FragmentActivity, and
 * holds the state the UiProvider interface reads: two visibility flows, the time the UI was first
 * shown and the id of the notice trigger. showNotice and showPreferences do nothing if their
 * screen is already shown or the activity is not in a valid state. Otherwise they start the
 * display timer only if no shown time is recorded yet, add the fragment, and then run the
 * interface's default behaviour. reportDuration passes render time to the metrics tracker with the
 * fixed label "native".
 */
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

internal class ConsentUiController(
    private val configurationRepository: ConfigurationRepository,
    private val metricsApiEventsRepository: UsageMetricsTracker
) : UiProvider {

    private val noticeVisibleState = MutableStateFlow(false)

    private val preferencesVisibleState = MutableStateFlow(false)

    @Volatile
    private var lastShownTimestamp: Long? = null

    @Volatile
    private var lastNoticeId: Int? = null

    /**
     * The mutable flow itself is returned, so callers can both observe and set visibility.
     */
    override fun getNoticeVisibility(): MutableStateFlow<Boolean> = noticeVisibleState

    override fun getSubScreenVisibility(): MutableStateFlow<Boolean> = preferencesVisibleState

    override fun getShownAtMillis(): Long? = lastShownTimestamp

    override fun setShownAtMillis(shownAtMillis: Long?) {
        lastShownTimestamp = shownAtMillis
    }

    override fun getNoticeTrigger(): Int? = lastNoticeId

    override fun setNoticeTrigger(noticeId: Int?) {
        lastNoticeId = noticeId
    }

    override fun reportDuration(
        durationSeconds: Long,
        noticesUiType: Int,
        preferencesUiType: Int
    ) {
        metricsApiEventsRepository.trackRenderingTime(
            durationSeconds,
            "native",
            noticesUiType,
            preferencesUiType
        )
    }

    override fun showNotice(activity: FragmentActivity) {
        if (isNoticeShown()) {
            return
        }
        if (activity.isInValidState()) {
            // A shown time that is already set stops a second show from starting the timer again.
            if (getShownAtMillis() == null) {
                startDisplayTimer(0)
            }
            // The configuration picks the popup or the banner form of the notice.
            if (configurationRepository.shouldUseNoticePopup()) {
                NoticePopupFragment.show(activity.supportFragmentManager)
            } else {
                NoticeBannerFragment.show(activity.supportFragmentManager)
            }
            // The interface default runs only after the fragment has been added.
            super.showNotice(activity)
            return
        }
        Log.w("Activity is not in a valid state, cannot show notice.")
    }

    override fun showPreferences(activity: FragmentActivity, subScreenType: SubScreenType) {
        if (isPreferencesShown()) {
            return
        }
        if (activity.isInValidState()) {
            if (getShownAtMillis() == null) {
                startDisplayTimer(0)
            }
            PreferencesFragment.show(activity.supportFragmentManager, subScreenType)
            super.showPreferences(activity, subScreenType)
            return
        }
        Log.w("Activity is not in a valid state, cannot show preferences.")
    }
}

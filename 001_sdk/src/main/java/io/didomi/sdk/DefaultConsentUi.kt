/*
 * Starts JsonLayoutActivity in a new task to show either the notice or the preferences screen, and
 * forwards rendering-time metrics to the usage tracker under the fixed tag "ctv". Each launch
 * method returns early while its visibility check reports the screen as shown. Otherwise it starts
 * the activity, writes false to the matching visibility flow and then calls the UiProvider default
 * implementation.
 */
package io.didomi.sdk

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.ui.activity.JsonLayoutActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Built-in UI provider that shows the notice and preferences screens in [JsonLayoutActivity].
 */
internal class DefaultConsentUi(
    private val metricsApiEventsRepository: UsageMetricsTracker,
) : UiProvider {
    companion object

    override val noticeVisibility: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val subScreenVisibility: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads; null until
     * something assigns it.
     */
    @Volatile
    override var shownAtMillis: Long? = null

    @Volatile
    override var noticeTrigger: Int? = null

    override fun trackRenderingTime(elapsedMs: Long, primaryCode: Int, secondaryCode: Int) {
        metricsApiEventsRepository.trackRenderingTime(elapsedMs, "ctv", primaryCode, secondaryCode)
    }

    override fun launchNoticeFlow(activity: FragmentActivity) {
        if (isNoticeVisible()) {
            return
        }

        // The role extra picks which screen JsonLayoutActivity opens first.
        activity.startActivity(
            Intent(activity.applicationContext, JsonLayoutActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("extra_initial_role", "notice"),
        )
        noticeVisibility.value = false
        super.launchNoticeFlow(activity)
    }

    override fun launchSubScreenFlow(activity: FragmentActivity, subScreenType: VendorFilter) {
        if (isPreferencesVisible()) {
            return
        }

        val intent = Intent(activity.applicationContext, JsonLayoutActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("extra_initial_role", "preferences")
        // Only the Vendors filter adds a sub-screen extra; any other filter opens preferences at
        // their default screen.
        if (subScreenType == VendorFilter.Vendors) {
            intent.putExtra("extra_sub_screen", "Vendors")
        }
        activity.startActivity(intent)
        subScreenVisibility.value = false
        super.launchSubScreenFlow(activity, subScreenType)
    }
}

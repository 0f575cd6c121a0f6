/*
 * Holds notice and sub-screen visibility as two MutableStateFlow<Boolean> that implementers
 * supply; every read-only view and every default show or hide method goes through them. The
 * default show and hide methods only flip those flows. recordShown and logDismissal share
 * shownAtMillis and noticeTrigger, so recordShown must run first or nothing is logged.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface UiProvider {
    val noticeVisibilityFlow: StateFlow<Boolean>
        get() = getNoticeVisibility()

    val isNoticeVisible: Boolean
        get() = getNoticeVisibility().value

    /**
     * Exposes the sub-screen flow, so "preferences" here follows showVendors and hidePreferences
     * alike.
     */
    fun getPreferencesVisibilityFlow(): StateFlow<Boolean> = getSubScreenVisibility()

    fun isPreferencesVisible(): Boolean = getSubScreenVisibility().value

    var shownAtMillis: Long?
    var noticeTrigger: Int?

    // Pure state accessors (no business logic)
    fun getNoticeVisibility(): MutableStateFlow<Boolean>
    fun getSubScreenVisibility(): MutableStateFlow<Boolean>

    // Remembers when and by which trigger the UI was shown
    fun recordShown(trigger: Int) {
        shownAtMillis = System.currentTimeMillis()
        noticeTrigger = trigger
    }

    // Logs the time elapsed since the UI was shown, then clears it; null if nothing was recorded
    fun logDismissal(reason: Int): Unit? {
        // Example: recorded at 1000 ms with trigger null, called at 4500 ms with reason 2, it logs
        // 3500, 2, 0 and clears both fields.
        return shownAtMillis?.let { shownAt ->
            logTimeToAction(System.currentTimeMillis() - shownAt, reason, noticeTrigger ?: 0)
            shownAtMillis = null
            noticeTrigger = null
        }
    }

    fun logTimeToAction(durationMillis: Long, reason: Int, trigger: Int)

    fun showNotice(activity: FragmentActivity) {
        getNoticeVisibility().value = true
    }

    /**
     * The default never asks for the notice; implementers override it to decide.
     */
    fun shouldShowNotice(sharedPreferences: SharedPreferences): Boolean = false

    fun hideNotice() {
        getNoticeVisibility().value = false
    }

    /**
     * The default ignores activity and subScreenType and only marks the sub-screen visible.
     */
    fun showVendors(activity: FragmentActivity, subScreenType: VendorFilter) {
        getSubScreenVisibility().value = true
    }

    fun hidePreferences() {
        getSubScreenVisibility().value = false
    }
}

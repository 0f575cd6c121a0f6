/*
 * Shows the consent notice, preferences screen and widget through one WebView fragment, and
 * decides whether each may open. Visibility combines the base UiProvider state with the flags of
 * the attached consentViewModel, so while no view model is set the notice and preferences never
 * report as visible. A displayed widget blocks the notice and preferences. Each show path sets a
 * default widget size before launching the fragment when no widgetId is set.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

internal class WebViewUiProvider(
    private val metricsApiEventsRepository: MetricsApiEventsRepository
) : UiProvider {

    override val noticeVisible = MutableStateFlow(false)
    override val preferencesVisible = MutableStateFlow(false)
    /**
     * Only this class tracks this flag, not the base type. showWidget sets it and hideWidget
     * clears it, and while it is true showNotice and showPreferences refuse to open.
     */
    val widgetDisplayed = MutableStateFlow(false)

    @Volatile
    override var widgetId: Long? = null

    @Volatile
    override var widgetSize: Int? = null

    @Volatile
    var widgetParameters: DidomiWidgetParameters? = null
        private set

    /**
     * This is set from outside the class. The visibility checks and the in-place widget update
     * read it, and a null value makes isNoticeVisible and isPreferencesVisible return false.
     */
    @Volatile
    var consentViewModel: ConsentViewModel? = null

    override fun trackWebViewMetrics(eventType: Long, webViewId: Int, requestId: Int) {
        metricsApiEventsRepository.trackEvent(eventType, "webview", webViewId, requestId)
    }

    override fun showNotice(activity: FragmentActivity) {
        if (isNoticeVisible()) {
            return
        }
        if (isWidgetDisplayed()) {
            Log.w("A widget is displayed in the Didomi WebView, cannot show the notice.")
            return
        }
        if (activity.isValidState()) {
            if (widgetId == null) setDefaultWidgetSize(0)
            super.showNotice(activity)
            WebViewUIFragment.LAUNCHER.show(activity.supportFragmentManager)
        } else {
            Log.w("Activity is not in a valid state, cannot show notice.")
        }
    }

    override fun isNoticeVisible(): Boolean {
        val viewModel = consentViewModel
        return super.isNoticeVisible() && viewModel != null && viewModel.isNoticeVisible && !viewModel.isPreferencesVisible
    }

    fun showWidget(activity: FragmentActivity, parameters: DidomiWidgetParameters) {
        if (isWidgetDisplayed()) {
            // When the widget is already on screen the fragment is not launched again; the new
            // parameters are stored and pushed to the existing view model instead.
            widgetParameters = parameters
            consentViewModel?.showWidget(parameters)
        } else if (activity.isValidState()) {
            if (widgetId == null) setDefaultWidgetSize(0)
            widgetDisplayed.value = true
            widgetParameters = parameters
            WebViewUIFragment.LAUNCHER.show(activity.supportFragmentManager, parameters)
        } else {
            Log.w("Activity is not in a valid state, cannot show widget.")
        }
    }

    fun isWidgetDisplayed() = widgetDisplayed.value

    fun hideWidget() {
        widgetDisplayed.value = false
        widgetParameters = null
    }

    override fun showPreferences(activity: FragmentActivity, subScreenType: PreferencesPage) {
        if (isPreferencesVisible()) {
            return
        }
        if (isWidgetDisplayed()) {
            Log.w("A widget is displayed in the Didomi WebView, cannot show the preferences.")
            return
        }
        if (activity.isValidState()) {
            if (widgetId == null) setDefaultWidgetSize(0)
            super.showPreferences(activity, subScreenType)
            // The fragment gets an integer page index: Vendors maps to 1 and every other
            // PreferencesPage maps to 0.
            WebViewUIFragment.LAUNCHER.show(
                activity.supportFragmentManager,
                if (subScreenType == PreferencesPage.Vendors) 1 else 0
            )
        } else {
            Log.w("Activity is not in a valid state, cannot show preferences.")
        }
    }

    override fun isPreferencesVisible(): Boolean {
        // Unlike isNoticeVisible, this does not require the view model's notice flag to be false,
        // so preferences count as visible whether they were opened from the notice or directly.
        return (super.isNoticeVisible() || super.isPreferencesVisible()) && consentViewModel?.isPreferencesVisible == true
    }

    override fun hidePreferences() {
        super.hidePreferences()
        // The view model is asked to hide only when the base preferencesDisplayed flag is set and
        // the view model reports preferences open. With no view model, only the base call runs.
        if (preferencesDisplayed.value && consentViewModel?.isPreferencesVisible == true) {
            consentViewModel?.hidePreferences()
        }
    }

    override fun shouldLoadWebSdk(sharedPreferences: SharedPreferences): Boolean =
        !sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)

    /**
     * Returns the base visibility alone, without the view model check that isPreferencesVisible
     * adds.
     */
    fun isPreferencesShowing(): Boolean = super.isPreferencesVisible()
}

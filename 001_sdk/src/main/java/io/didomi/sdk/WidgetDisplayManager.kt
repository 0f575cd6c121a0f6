/*
 * Tracks which Didomi WebView screen is shown (the notice, the preferences sub-screen or a
 * standalone widget) and opens WebViewUiFragment for each. It keeps the widget and the notice or
 * preferences mutually exclusive. Notice and preferences visibility come from the UiProvider
 * parent, refined by the bottom-sheet and fullscreen state of the WebViewModel registered through
 * setActiveWidget. Widget visibility is held locally. Each show path checks the activity and calls
 * recordOpening when no opening time is stored, then shows the fragment.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

internal class WidgetDisplayManager(
    private val metricsApiEventsRepository: UsageMetricsTracker
) : UiProvider {
    // Flow instances exposed to UI observers.
    private val noticeVisible = MutableStateFlow(false)
    private val preferencesVisible = MutableStateFlow(false)
    /**
     * Set to true only by showWidget and reset by hideWidget.
     */
    val widgetVisible = MutableStateFlow(false)

    /**
     * Volatile so a write on one thread is visible to readers on another.
     */
    @Volatile
    private var widgetParameters: DidomiWidgetParameters? = null

    @Volatile
    private var _shownAtMillis: Long? = null
    override var shownAtMillis: Long?
        get() = _shownAtMillis
        set(value) { _shownAtMillis = value }

    @Volatile
    private var _noticeTrigger: Int? = null
    override var noticeTrigger: Int?
        get() = _noticeTrigger
        set(value) { _noticeTrigger = value }

    @Volatile
    private var currentWidget: WebViewModel? = null

    /**
     * Every duration is tagged "webview" and forwarded with the caller's trigger and event type.
     */
    override fun reportDuration(duration: Long, noticeTrigger: Int, apiEventType: Int) {
        metricsApiEventsRepository.trackRenderingTime(
            duration,
            "webview",
            noticeTrigger,
            apiEventType
        )
    }

    override val noticeVisibility: MutableStateFlow<Boolean>
        get() = noticeVisible

    override val subScreenVisibility: MutableStateFlow<Boolean>
        get() = preferencesVisible

    override fun showNotice(activity: FragmentActivity) {
        if (isNoticeVisible()) {
            // The notice is already shown, ignore.
            return
        }
        
        if (isWidgetVisible()) {
            Log.w("A widget is displayed in the Didomi WebView, cannot show the notice.")
            return
        }

        if (!activity.isValidForDisplay()) {
            Log.w("Activity is not in a valid state, cannot show notice.")
            return
        }

        // recordOpening runs only while no opening time is stored, so repeated shows keep the
        // first one.
        if (shownAtMillis == null) {
            recordOpening(0)
        }

        super.showNotice(activity)
        WebViewUiFragment.show(activity.supportFragmentManager)
    }

    /**
     * True only when the parent reports the notice and the registered WebViewModel is a
     * non-fullscreen bottom sheet. With no WebViewModel registered it is false.
     */
    override fun isNoticeVisible(): Boolean {
        val widget = currentWidget
        return super.isNoticeVisible() && widget != null && widget.isBottomSheetEnabled() && !widget.isFullscreen()
    }

    fun showWidget(activity: FragmentActivity, parameters: DidomiWidgetParameters) {
        // A repeat call swaps the stored parameters and pushes them into the live WebViewModel
        // instead of opening a second fragment.
        if (isWidgetVisible()) {
            // A widget is already shown, update its parameters
            widgetParameters = parameters
            currentWidget?.showWidgetNow(parameters)
            return
        }

        // Uses the parent checks rather than the overrides, so a notice blocks the widget even
        // before a WebViewModel is registered.
        if (super.isNoticeVisible() || super.isPreferencesVisible()) {
            Log.w("The notice or preferences are displayed in the Didomi WebView, cannot show the widget.")
            return
        }

        if (!activity.isValidForDisplay()) {
            Log.w("Activity is not in a valid state, cannot show widget.")
            return
        }

        if (shownAtMillis == null) {
            recordOpening(0)
        }

        widgetVisible.value = true
        widgetParameters = parameters
        WebViewUiFragment.showWithParameters(activity.supportFragmentManager, parameters)
    }

    fun isWidgetVisible(): Boolean = widgetVisible.value

    fun hideWidget() {
        widgetVisible.value = false
        widgetParameters = null
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorFilter) {
        if (isPreferencesVisible()) {
            // The preferences are already shown, ignore.
            return
        }
        
        if (isWidgetVisible()) {
            Log.w("A widget is displayed in the Didomi WebView, cannot show the preferences.")
            return
        }

        if (!activity.isValidForDisplay()) {
            Log.w("Activity is not in a valid state, cannot show preferences.")
            return
        }

        if (shownAtMillis == null) {
            recordOpening(0)
        }

        super.showSubScreen(activity, subScreenType)
        // The Vendors filter opens page 1 of the WebView UI; any other filter opens page 0.
        val pageIndex = if (subScreenType == VendorFilter.Vendors) 1 else 0
        WebViewUiFragment.show(activity.supportFragmentManager, pageIndex)
    }

    /**
     * True when the parent reports the notice or preferences and the registered WebViewModel is
     * fullscreen, so a fullscreen notice also reads as preferences.
     */
    override fun isPreferencesVisible(): Boolean {
        val widget = currentWidget
        val isShowing =
            super.isNoticeVisible() || super.isPreferencesVisible()
        return isShowing && widget != null && widget.isFullscreen()
    }

    override fun hideNotice() {
        super.hideNotice()
        // While the sub-screen flow is still true, a fullscreen WebViewModel is told to close. A
        // bottom-sheet or missing one is left alone.
        if (getSubScreenVisibilityFlow().value) {
            val widget = currentWidget ?: return
            if (!widget.isFullscreen()) {
                return
            }
            currentWidget?.closeNotice()
        }
    }

    override fun shouldShowNotice(sharedPreferences: SharedPreferences): Boolean {
        // Show the notice only if there is no cache of the web SDK.
        return !sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)
    }

    fun getWidgetParameters(): DidomiWidgetParameters? = widgetParameters

    /**
     * Returns the parent's preferences flag without the fullscreen check that isPreferencesVisible
     * adds.
     */
    fun isWebViewVisible(): Boolean {
        return super.isPreferencesVisible()
    }

    fun getActiveWidget(): WebViewModel? = currentWidget

    fun setActiveWidget(widget: WebViewModel?) {
        currentWidget = widget
    }
}

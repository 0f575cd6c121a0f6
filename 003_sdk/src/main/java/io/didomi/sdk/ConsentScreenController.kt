/*
 * Shows the notice and preference screens by opening WebViewUiFragment, and judges visibility by
 * combining the base ScreenStateController flags with the open state reported by the attached
 * WebNoticeViewModel. With no view model attached, both visibility checks return false, so every
 * show call opens the fragment again.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for showing and hiding the notice and its preferences sub screens
 */

internal class ConsentScreenController :
    ScreenStateController {

    // Actualy visibility StateFlow
    private val visibleFlow = MutableStateFlow(false)
    /**
     * Returned as the sub-screen visibility state.
     */
    private val loadingFlow = MutableStateFlow(false)

    /**
     * Null until setController is called, and can be set back to null.
     */
    private var controller: WebNoticeViewModel? = null

    fun setController(viewModel: WebNoticeViewModel?) {
        controller = viewModel
    }

    override fun getNoticeVisibility(): MutableStateFlow<Boolean> {
        return visibleFlow
    }

    override fun getSubScreenVisibility(): MutableStateFlow<Boolean> {
        return loadingFlow
    }

    override fun showNotice(activity: FragmentActivity) {
        if (isNoticeVisible()) {
            return
        }

        super.showNotice(activity)
        WebViewUiFragment.show(activity.supportFragmentManager)
    }

    override fun isNoticeVisible(): Boolean {
        // The notice counts as visible only while preferences are closed. A null controller yields
        // false, because null is equal to neither true nor false.
        return if (super.isNoticeVisible() && controller?.isNoticeOpen() == true && controller?.isPreferencesOpen() == false) {
            true
        } else {
            false
        }
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorListMode) {
        if (isSubScreenVisible()) {
            return
        }

        super.showSubScreen(activity, subScreenType)
        // Passes 1 for Vendors mode and 0 for every other mode.
        WebViewUiFragment.show(activity.supportFragmentManager, if (subScreenType == VendorListMode.Vendors) 1 else 0)
    }

    override fun isSubScreenVisible(): Boolean {
        return if ((super.isNoticeVisible() || super.isSubScreenVisible()) && controller?.isPreferencesOpen() == true) {
            true
        } else {
            false
        }
    }

    override fun hideSubScreen() {
        super.hideSubScreen()

        // The view model's preferences are closed only while the notice flow is still set.
        if (getNoticeVisibilityFlow().value && controller?.isPreferencesOpen() == true) {
            controller?.hidePreferences2()
        }
    }

    override fun isConsentStored(sharedPreferences: SharedPreferences): Boolean {
        // A missing flag reads as false, so consent counts as stored unless the cached flag is
        // true.
        return !sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)
    }

    override fun getNoticeVisibilityFlow(): StateFlow<Boolean> {
        return super.getNoticeVisibilityFlow()
    }

    override fun hideNotice() {
        super.hideNotice()
    }

    override fun getSubScreenVisibilityFlow(): StateFlow<Boolean> {
        return super.getSubScreenVisibilityFlow()
    }

    fun isWebViewShown(): Boolean {
        // Reads the base sub-screen flag directly and skips the controller check that
        // isSubScreenVisible applies.
        return super.isSubScreenVisible()
    }
}

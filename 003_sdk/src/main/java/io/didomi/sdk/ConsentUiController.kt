/*
 * Opens the consent notice and the purposes sub-screen from an activity, and exposes both as state
 * flows that start false. Each show method returns early if that screen is already visible, then
 * calls the ScreenStateController default. The notice is the bottom sheet when isGdpr is true and
 * the popup otherwise.
 */
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

internal class ConsentUiController @Inject constructor(
    private val configurationRepository: SdkConfig
) : ScreenStateController {
    override val noticeVisibility: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val subScreenVisibility: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun showNotice(activity: FragmentActivity) {
        // Stops a second notice fragment from being added on repeated calls.
        if (isNoticeVisible) return

        if (configurationRepository.isGdpr) {
            ConsentNoticeBottomFragment.show(activity.supportFragmentManager)
        } else {
            ConsentNoticePopupFragment.show(activity.supportFragmentManager)
        }

        // Called only after the fragment is shown, so the interface's handling follows the real
        // display.
        super.showNotice(activity)
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorListMode) {
        if (isSubScreenVisible) return

        PurposesFragmentLauncher.showIn(activity.supportFragmentManager, subScreenType)
        super.showSubScreen(activity, subScreenType)
    }
}

/*
 * Shows the consent notice and the preferences screen on phones and tablets as fragments added
 * through the activity's fragment manager. Each create method returns early while its displayed
 * flag is true, so repeated calls do not stack a second dialog. Otherwise it shows the fragment,
 * then calls the interface default to set the flag, which only removeNotice or removePreferences
 * clears.
 */
package io.didomi.sdk.ui

import androidx.fragment.app.FragmentActivity

import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.extension.position
import io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment
import io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment
import io.didomi.sdk.purpose.mobile.PurposesFragment

import kotlinx.coroutines.flow.MutableStateFlow

internal class MobileUIProvider : UIProvider {

    override val isNoticeDisplayed = MutableStateFlow(false)

    override val isPreferencesDisplayed = MutableStateFlow(false)

    override fun createNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        if (hasNotice()) {
            return
        }

        val fragmentManager = activity.supportFragmentManager
        // Only BOTTOM picks the bottom fragment; any other position shows the popup.
        if (appConfiguration.notice.position() == AppConfiguration.Notice.Position.BOTTOM) {
            ConsentNoticeBottomFragment.show(fragmentManager)
        } else {
            ConsentNoticePopupFragment.show(fragmentManager)
        }

        super.createNotice(activity, appConfiguration)
    }

    override fun createPreferences(activity: FragmentActivity, shouldOpenVendors: Boolean) {
        if (hasPreferences()) {
            return
        }
        PurposesFragment.show(
            activity.supportFragmentManager, shouldOpenVendors
        )
        super.createPreferences(activity, shouldOpenVendors)
    }
}

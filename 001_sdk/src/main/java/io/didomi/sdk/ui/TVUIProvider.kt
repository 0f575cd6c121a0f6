/*
 * Shows the consent notice and the preferences screen on TV by starting dedicated activities
 * rather than adding fragments. Neither create method checks its displayed flag first, so each
 * call starts a new activity. After the start, both call the interface default to mark the screen
 * as displayed.
 */
package io.didomi.sdk.ui

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import io.didomi.sdk.TVPreferencesDialogActivity
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity

import kotlinx.coroutines.flow.MutableStateFlow

internal class TVUIProvider : UIProvider {

    override val isNoticeDisplayed = MutableStateFlow(false)

    override val isPreferencesDisplayed = MutableStateFlow(false)

    override fun createNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        // The application context only names the target class; the launch itself goes through the
        // activity.
        val context = activity.applicationContext
        val noticeDialog = Intent(context, TVNoticeDialogActivity::class.java)
            .addFlags(0)
        activity.startActivity(noticeDialog)

        super.createNotice(activity, appConfiguration)
    }

    override fun createPreferences(activity: FragmentActivity, shouldOpenVendors: Boolean) {
        val context = activity.applicationContext
        val preferencesDialog = Intent(context, TVPreferencesDialogActivity::class.java)
            .addFlags(0)
            .putExtra(OPEN_VENDORS, shouldOpenVendors)
        activity.startActivity(preferencesDialog)

        super.createPreferences(activity, shouldOpenVendors)
    }

    companion object {
        /**
         * A String constant defining the OPEN_VENDORS flag for opening the [TVPreferencesDialogActivity]
         */
        private const val OPEN_VENDORS = "OPEN_VENDORS"
    }
}

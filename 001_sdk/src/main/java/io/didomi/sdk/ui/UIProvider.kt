package io.didomi.sdk.ui

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity

import io.didomi.sdk.config.AppConfiguration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An interface defining the behavior for showing and hiding either mobile-capable or TV dialogs
 *
 * We expose `create` and `remove` functions for each element of the interface
 */
internal interface UIProvider {

    /* Notices */

    val isNoticeDisplayed: MutableStateFlow<Boolean>

    /* @! Functions must calls super() at the end of the implementing class */

    @CallSuper
    fun createNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        // Only sets the flag. Implementations show their UI before calling this.
        isNoticeDisplayed.value = true
    }

    /**
     * Read-only view of the mutable flag for observers.
     */
    val noticeState: StateFlow<Boolean>
        get() = isNoticeDisplayed

    fun hasNotice(): Boolean = isNoticeDisplayed.value

    fun removeNotice() {
        // Clears the flag only and closes nothing itself.
        isNoticeDisplayed.value = false
    }

    /* Preferences */

    val isPreferencesDisplayed: MutableStateFlow<Boolean>

    /* @! Functions must calls super() at the end of the implementing class */

    @CallSuper
    fun createPreferences(activity: FragmentActivity, shouldOpenVendors: Boolean) {
        isPreferencesDisplayed.value = true
    }

    val preferencesState: StateFlow<Boolean>
        get() = isPreferencesDisplayed

    fun hasPreferences(): Boolean = isPreferencesDisplayed.value

    fun removePreferences() {
        // A false value here makes PreferencesFragmentDismissHelper dismiss its registered
        // fragment.
        isPreferencesDisplayed.value = false
    }
}

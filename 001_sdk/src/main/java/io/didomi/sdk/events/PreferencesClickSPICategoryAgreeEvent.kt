package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the agree button associated with a given SPI category in the preference UI.
 */
@Deprecated(
    "SPI purposes are now treated as other purposes.",
    ReplaceWith("PreferencesClickCategoryAgreeEvent")
)
/**
 * Same single categoryId field as PreferencesClickCategoryAgreeEvent, so migrating means only
 * swapping the class.
 */
@Keep
class PreferencesClickSPICategoryAgreeEvent(
    val categoryId: String
) : Event

package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the disagree button associated with a given SPI category in the preference
 * UI.
 */
@Deprecated(
    "SPI purposes are now treated as other purposes.",
    ReplaceWith("PreferencesClickCategoryDisagreeEvent")
)
/**
 * Same single categoryId field as PreferencesClickCategoryDisagreeEvent, so migrating means only
 * swapping the class.
 */
@Keep
class PreferencesClickSPICategoryDisagreeEvent(
    val categoryId: String
) : Event

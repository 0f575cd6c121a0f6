package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the agree button associated with a given category in the preference UI.
 */
@Keep
class PreferencesClickCategoryAgreeEvent(
    val categoryId: String
) : Event

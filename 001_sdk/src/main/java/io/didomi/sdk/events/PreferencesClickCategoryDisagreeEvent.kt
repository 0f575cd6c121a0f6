package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the disagree button associated with a given category in the preference UI.
 */
@Keep
class PreferencesClickCategoryDisagreeEvent(
    val categoryId: String
) : Event

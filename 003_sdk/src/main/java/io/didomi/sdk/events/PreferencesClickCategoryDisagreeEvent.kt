/*
 * Event holding a single immutable categoryId string; @Keep keeps its name under shrinking.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickCategoryDisagreeEvent(val categoryId: String) : Event

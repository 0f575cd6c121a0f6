/*
 * Deprecated Event carrying an immutable categoryId string; ReplaceWith names
 * PreferencesClickCategoryDisagreeEvent, which takes the same argument.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now treated as other purposes.", replaceWith = ReplaceWith("PreferencesClickCategoryDisagreeEvent"))
@Keep
class PreferencesClickSPICategoryDisagreeEvent(val categoryId: String) : Event

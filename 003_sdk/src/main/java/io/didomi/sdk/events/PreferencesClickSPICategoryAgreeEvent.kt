/*
 * Deprecated Event holding a read-only categoryId; ReplaceWith suggests
 * PreferencesClickCategoryAgreeEvent, which has the same constructor shape.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now treated as other purposes.", replaceWith = ReplaceWith("PreferencesClickCategoryAgreeEvent"))
@Keep
class PreferencesClickSPICategoryAgreeEvent(val categoryId: String) : Event

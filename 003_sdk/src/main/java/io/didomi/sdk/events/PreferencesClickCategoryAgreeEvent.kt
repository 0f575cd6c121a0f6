/*
 * Event carrying one read-only categoryId string, preserved through code shrinking by @Keep.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickCategoryAgreeEvent(val categoryId: String) : Event

/*
 * Event holding a single immutable purposeId string, kept intact by @Keep during shrinking.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickPurposeDisagreeEvent(val purposeId: String) : Event

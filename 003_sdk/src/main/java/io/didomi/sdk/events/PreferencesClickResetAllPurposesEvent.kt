/*
 * Event without fields; its type is its only content, and @Keep preserves it.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickResetAllPurposesEvent : Event

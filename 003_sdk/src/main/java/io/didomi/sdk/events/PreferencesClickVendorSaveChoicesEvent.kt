/*
 * Event with no state; @Keep stops shrinkers from removing or renaming it.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickVendorSaveChoicesEvent : Event

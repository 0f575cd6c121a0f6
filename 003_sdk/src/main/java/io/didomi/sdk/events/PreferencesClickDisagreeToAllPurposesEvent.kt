/*
 * Event carrying no data; @Keep prevents shrinkers from stripping or renaming this class.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickDisagreeToAllPurposesEvent : Event

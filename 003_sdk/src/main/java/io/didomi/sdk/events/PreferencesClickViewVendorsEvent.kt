/*
 * Event without fields; its type is its content, kept intact by @Keep.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickViewVendorsEvent : Event

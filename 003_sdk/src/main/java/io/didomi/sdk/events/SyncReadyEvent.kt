/*
 * Event carrying a mutable nullable organizationUserId, a fixed statusApplied flag and a
 * Boolean-returning syncAcknowledged callback.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncReadyEvent(var organizationUserId: String?, val statusApplied: Boolean, val syncAcknowledged: () -> Boolean) : Event

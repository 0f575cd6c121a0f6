/*
 * Event bundling a mutable user id, an applied flag and an acknowledgement function.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncReadyEvent(
    var organizationUserId: String?,
    val statusApplied: Boolean,
    val syncAcknowledged: () -> Boolean
) : Event

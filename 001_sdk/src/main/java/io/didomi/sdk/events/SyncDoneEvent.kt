package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the sync of the organization user with the server is done.
 */
@Keep
class SyncDoneEvent(
    var organizationUserId: String?
) : Event

/*
 * Event holding a nullable UserAuth that can be reassigned after construction.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep
import io.didomi.sdk.user.model.UserAuth

@Keep
class SyncUserChangedEvent(
    var userAuth: UserAuth?
) : Event

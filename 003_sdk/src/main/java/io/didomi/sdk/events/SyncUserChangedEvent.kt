/*
 * Event holding a mutable, nullable UserAuth reference, so it can carry no user at all.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep
import io.didomi.sdk.user.model.UserAuth

@Keep
class SyncUserChangedEvent(var userAuth: UserAuth?) : Event

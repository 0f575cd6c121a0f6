/*
 * Subclass of EventListener that adds nothing, so it inherits every empty callback.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
open class InitializationEventListener : EventListener()

/*
 * Held in an AtomicBoolean so that a value set on any thread is seen by readers on every thread.
 */
package io.didomi.sdk

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Global switch for the SDK's view animations
 */
internal object AnimationSettings {
    val disabled = AtomicBoolean(false)
}

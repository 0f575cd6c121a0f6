/*
 * Turns the touch-exploration state into a Flow that emits the current value first and then each
 * change the listener reports.
 */
package io.didomi.sdk

import android.view.accessibility.AccessibilityManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun AccessibilityManager.accessibilityStateFlow(): Flow<Boolean> {
    return callbackFlow {
        val listener = AccessibilityManager.TouchExplorationStateChangeListener {
            trySend(it)
        }
        // emit and watch for updates (Touch Exploration enabled/disabled)
        trySend(isTouchExplorationEnabled)
        addTouchExplorationStateChangeListener(listener)

        // Keeps the flow open until collection stops, then unregisters the listener.
        awaitClose { removeTouchExplorationStateChangeListener(listener) }
    }
}

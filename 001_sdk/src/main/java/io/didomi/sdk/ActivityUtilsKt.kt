package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

/**
 * Checks whether this activity is not finishing, has not saved its state and is at least in [minimumState].
 */
internal fun FragmentActivity.isActiveAtLeast(minimumState: Lifecycle.State = Lifecycle.State.STARTED): Boolean =
    !isFinishing && !supportFragmentManager.isStateSaved && lifecycle.currentState.isAtLeast(minimumState)

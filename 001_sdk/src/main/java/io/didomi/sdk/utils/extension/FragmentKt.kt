/*
 * Collects a StateFlow in a fragment's lifecycle scope, running the collector only while resumed;
 * the returned Job allows early cancellation.
 */
package io.didomi.sdk.utils.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

fun <T : Any> Fragment.registerStateFlow(
    stateFlow: StateFlow<T>,
    collector: (data: T) -> Unit
): Job = lifecycleScope.launchWhenResumed {
    stateFlow.collect { collector(it) }
}

package io.didomi.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * [ViewModelProvider.Factory] backed by a map of creator lambdas.
 *
 * Looks up the creator lambda by the requested class first, falling back to the first
 * registered class that the requested class `isAssignableFrom`.
 *
 * If the requested class has no registered creator the factory throws.
 */
class DidomiViewModelFactory(
    private val container: DiContainer,
    private val platformFactories: Map<Class<*>, (DiContainer) -> ViewModel>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact match wins. Otherwise the first registered subclass in map iteration order is
        // used, and with none an IllegalStateException is thrown.
        val creator =
            platformFactories[modelClass]
                ?: platformFactories.entries.firstOrNull { (registered, _) ->
                    modelClass.isAssignableFrom(registered)
                }?.value
                ?: error(
                    "No ViewModel factory for ${modelClass.simpleName}",
                )
        // Unchecked cast: the creator must return an instance of modelClass.
        return creator(container) as T
    }
}

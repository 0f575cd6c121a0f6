/*
 * Creates view models for the lifecycle library by looking up providers in a Dagger-built map
 * keyed by view model class.
 */
package io.didomi.sdk.core.injection.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val viewModelMap: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact match first, then fall back to any registered subclass
        val creator = viewModelMap[modelClass]
            ?: viewModelMap.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception thrown while the provider builds the instance is rethrown wrapped in a
            // RuntimeException, with the original kept as its cause.
            throw RuntimeException(e)
        }
    }
}

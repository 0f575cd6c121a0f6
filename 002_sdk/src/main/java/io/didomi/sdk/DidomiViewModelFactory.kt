/*
 * Creates ViewModels through lambdas registered per class, using an exact class match first and
 * otherwise any registered subclass of the requested type. A stale container is swapped for the
 * current one, and a factory that throws IllegalStateException is retried once with the current
 * container.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DidomiViewModelFactory(
  private val container: DependencyContainer,
  private val platformFactories: Map<Class<*>, (DependencyContainer) -> Any?>,
  private val currentContainerProvider: () -> DependencyContainer?
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    val factory = platformFactories[modelClass]
      ?: platformFactories.entries.firstOrNull { (registeredClass, _) ->
        modelClass.isAssignableFrom(registeredClass)
      }?.value
      ?: error("No ViewModel factory for ${modelClass.simpleName}")

    val requestedContainer =
      if (container.isStale()) currentContainerProvider() ?: container else container
    return try {
      factory(requestedContainer) as T
    } catch (e: IllegalStateException) {
      val currentContainer = currentContainerProvider()
      // The retry happens only when the container used was stale and a different current one
      // exists; otherwise the original exception propagates.
      if (requestedContainer.isStale() && currentContainer != null && currentContainer !== requestedContainer) {
        factory(currentContainer) as T
      } else {
        throw e
      }
    }
  }
}

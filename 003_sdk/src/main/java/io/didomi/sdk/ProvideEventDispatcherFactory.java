/*
 * Supplies an EventDispatcher to the dependency graph by calling
 * EventsRepositoryModule.provideEventsRepository, either through get() on an instance holding the
 * module or through the static provideEventDispatcher.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProvideEventDispatcherFactory implements Factory<EventDispatcher> {
  private final EventsRepositoryModule module;

  public ProvideEventDispatcherFactory(EventsRepositoryModule module) {
    this.module = module;
  }

  @Override
  public EventDispatcher get() {
    return provideEventDispatcher(module);
  }

  public static ProvideEventDispatcherFactory create(EventsRepositoryModule module) {
    return new ProvideEventDispatcherFactory(module);
  }

  public static EventDispatcher provideEventDispatcher(EventsRepositoryModule module) {
    // A null result from the module is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideEventsRepository());
  }
}

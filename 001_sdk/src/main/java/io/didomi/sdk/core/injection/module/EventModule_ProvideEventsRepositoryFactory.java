/*
 * Dagger factory that supplies an EventsRepository by calling EventModule's provide method on each
 * get(). Nothing is cached here, and Preconditions throws NullPointerException on a null result.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.events.EventsRepository;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class EventModule_ProvideEventsRepositoryFactory implements Factory<EventsRepository> {
  private final EventModule module;

  public EventModule_ProvideEventsRepositoryFactory(EventModule module) {
    this.module = module;
  }

  @Override
  public EventsRepository get() {
    return provideEventsRepository(module);
  }

  public static EventModule_ProvideEventsRepositoryFactory create(EventModule module) {
    return new EventModule_ProvideEventsRepositoryFactory(module);
  }

  // Static path that takes the module directly, for callers without a factory object.
  public static EventsRepository provideEventsRepository(EventModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRepository());
  }
}

/*
 * Dagger module that hands the EventDispatcher from its constructor to the graph as a
 * singleton-scoped binding.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
internal class EventsRepositoryModule(private val eventsRepository: EventDispatcher) {

    @Provides
    @Singleton
    fun provideEventsRepository() = eventsRepository
}

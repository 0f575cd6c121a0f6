/*
 * Hands an events repository built outside the graph to every consumer, so the graph never creates
 * its own.
 */
package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides the events repository. The repository is created before the graph so
 * that listeners added before initialization and the error event of a failed start reach it.
 */
@Module
@OpenForTesting
internal open class EventModule(private val eventsRepository: EventsRepository) {

    /**
     * Provide the events repository.
     */
    @Provides
    @Singleton
    fun provideEventsRepository(): EventsRepository {
        // Returns the object passed to the constructor, so @Singleton creates no new instance.
        return eventsRepository
    }
}

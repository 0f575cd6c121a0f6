/*
 * Supplies coroutine dispatchers to Dagger under two qualifiers, so injected code receives the IO
 * or main-thread dispatcher without referencing Dispatchers directly.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.annotation.MainDispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
internal object DispatchersModule {

    @Provides
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @MainDispatcher
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}

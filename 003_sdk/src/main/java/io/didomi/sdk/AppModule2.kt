/*
 * Provides the application Context and a singleton SharedPreferences to the Dagger graph. The
 * preferences are the default app preferences wrapped in KeyMappingSharedPreferences with
 * ConsentStorageManager, so injected readers and writers go through that wrapper.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class AppModule2(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(userStorageRepository: ConsentStorageManager): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context).let { defaultSharedPreferences ->
            KeyMappingSharedPreferences(userStorageRepository, defaultSharedPreferences)
        }
    }
}

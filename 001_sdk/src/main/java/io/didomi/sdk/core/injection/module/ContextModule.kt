/*
 * Turns the context given at construction into graph bindings: the context itself, its assets, its
 * default preferences and one locale-change receiver.
 */
package io.didomi.sdk.core.injection.module

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.didomi.sdk.receivers.LanguageReceiver
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides the application context and what comes straight from it.
 */
@Module
@OpenForTesting
internal open class ContextModule(private val context: Context) {

    /**
     * Provide the application context.
     */
    @Provides
    @Singleton
    fun provideContext(): Context {
        return context
    }

    /**
     * Provide the asset manager of the application context.
     */
    @Provides
    fun provideAssetManager(): AssetManager {
        // This binding is unscoped, so each request reads context.assets again instead of the
        // graph caching it.
        return context.assets
    }

    /**
     * Provide the default shared preferences (the storage read by the ad frameworks).
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        // Returns the default preferences file of the context, cached by @Singleton so all
        // consumers share one instance.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Provide the receiver of the device locale changes.
     */
    @Provides
    @Singleton
    fun provideLanguageReceiver(): LanguageReceiver {
        // @Singleton gives every consumer the same receiver object; it is only created here, not
        // registered.
        return LanguageReceiver()
    }
}

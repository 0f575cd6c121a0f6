/*
 * Supplies UserIdStore objects for dependency injection by wrapping whatever SharedPreferences its
 * single provider returns.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PreferencesModelFactory implements Factory<UserIdStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesModelFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesModelFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesModelFactory(preferencesProvider);
    }

    /**
     * Static path that builds a store from a SharedPreferences already in hand, without a
     * provider.
     */
    public static UserIdStore newInstance(SharedPreferences preferences) {
        return new UserIdStore(preferences);
    }

    @Override
    public UserIdStore get() {
        // A new UserIdStore is built on every call; whether those stores share one
        // SharedPreferences depends on the provider.
        return newInstance(preferencesProvider.get());
    }
}

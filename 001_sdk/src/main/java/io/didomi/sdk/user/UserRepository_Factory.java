/*
 * Builds UserRepository objects for Dagger from a SharedPreferences dependency. The dependency is
 * held as a Provider and is resolved only when get() runs, not when the factory is created.
 */
package io.didomi.sdk.user;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserRepository get() {
    // Each call reads one value from the provider and wraps it in a new repository.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserRepository_Factory(sharedPreferencesProvider);
  }

  public static UserRepository newInstance(SharedPreferences sharedPreferences) {
    return new UserRepository(sharedPreferences);
  }
}

/*
 * Dagger factory that supplies an OrganizationUserRepository by calling the no-argument provide
 * method on the held ApiEventModule. Each get() calls the module again, and Preconditions turns a
 * null result into a NullPointerException.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.user.OrganizationUserRepository;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ApiEventModule_ProvideOrganizationUserRepositoryFactory implements Factory<OrganizationUserRepository> {
  private final ApiEventModule module;

  public ApiEventModule_ProvideOrganizationUserRepositoryFactory(ApiEventModule module) {
    this.module = module;
  }

  @Override
  public OrganizationUserRepository get() {
    return provideOrganizationUserRepository(module);
  }

  public static ApiEventModule_ProvideOrganizationUserRepositoryFactory create(
      ApiEventModule module) {
    return new ApiEventModule_ProvideOrganizationUserRepositoryFactory(module);
  }

  // Static path that skips the factory object; the caller passes the module directly.
  public static OrganizationUserRepository provideOrganizationUserRepository(ApiEventModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrganizationUserRepository());
  }
}

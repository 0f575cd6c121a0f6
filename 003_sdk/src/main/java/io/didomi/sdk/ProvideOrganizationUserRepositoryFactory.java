/*
 * Exposes SdkModule.getOrganizationUserRepository to the dependency graph as
 * OrganizationUserRepository. The get method calls the static provider method, which queries the
 * module each time and throws if it returns null. Reuse of one repository comes from the
 * component's Singleton scope, not from this factory.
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
    "rawtypes"
})
public final class ProvideOrganizationUserRepositoryFactory implements Factory<OrganizationUserRepository> {
  // The module is held, not its result, so getOrganizationUserRepository runs again on every get.
  private final SdkModule component;

  public ProvideOrganizationUserRepositoryFactory(SdkModule component) {
    this.component = component;
  }

  @Override
  public OrganizationUserRepository get() {
    return provideOrganizationUserRepository(component);
  }

  public static ProvideOrganizationUserRepositoryFactory create(SdkModule component) {
    return new ProvideOrganizationUserRepositoryFactory(component);
  }

  public static OrganizationUserRepository provideOrganizationUserRepository(SdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getOrganizationUserRepository());
  }
}

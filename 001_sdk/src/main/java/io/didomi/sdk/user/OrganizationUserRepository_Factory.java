/*
 * Supplies OrganizationUserRepository objects through the Dagger Factory interface. The repository
 * needs no dependencies, so one shared factory serves every caller, and each get() call constructs
 * a fresh repository.
 */
package io.didomi.sdk.user;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class OrganizationUserRepository_Factory implements Factory<OrganizationUserRepository> {
  @Override
  public OrganizationUserRepository get() {
    return newInstance();
  }

  public static OrganizationUserRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OrganizationUserRepository newInstance() {
    return new OrganizationUserRepository();
  }

  /**
   * The JVM initializes this holder class once, on the first read of INSTANCE in create(), so the
   * shared factory is built lazily.
   */
  private static final class InstanceHolder {
    private static final OrganizationUserRepository_Factory INSTANCE = new OrganizationUserRepository_Factory();
  }
}

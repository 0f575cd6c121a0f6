/*
 * Fills the model field of a DeviceStorageDisclosureFragment for Dagger. injectMembers pulls one
 * view model from the stored provider and hands it to the static injectModel, which writes it
 * straight into the field. The field must therefore be reachable from this package, and the
 * fragment gets whatever the provider returns at that moment.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceStorageDisclosureFragment_MembersInjector implements MembersInjector<DeviceStorageDisclosureFragment> {
  private final Provider<DeviceStorageDisclosuresViewModel> modelProvider;

  public DeviceStorageDisclosureFragment_MembersInjector(
      Provider<DeviceStorageDisclosuresViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<DeviceStorageDisclosureFragment> create(
      Provider<DeviceStorageDisclosuresViewModel> modelProvider) {
    return new DeviceStorageDisclosureFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(DeviceStorageDisclosureFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.DeviceStorageDisclosureFragment.model")
  public static void injectModel(DeviceStorageDisclosureFragment instance,
      DeviceStorageDisclosuresViewModel model) {
    instance.model = model;
  }
}

/*
 * Fills the model field of a SelectedDisclosureContentFragment for Dagger, using the same view
 * model type as the device storage disclosure fragment. injectMembers takes one value from the
 * provider and passes it to injectModel, which writes it into the field directly. Whether both
 * fragments end up sharing one view model depends on how the provider is bound.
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
public final class SelectedDisclosureContentFragment_MembersInjector implements MembersInjector<SelectedDisclosureContentFragment> {
  private final Provider<DeviceStorageDisclosuresViewModel> modelProvider;

  public SelectedDisclosureContentFragment_MembersInjector(
      Provider<DeviceStorageDisclosuresViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SelectedDisclosureContentFragment> create(
      Provider<DeviceStorageDisclosuresViewModel> modelProvider) {
    return new SelectedDisclosureContentFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(SelectedDisclosureContentFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.SelectedDisclosureContentFragment.model")
  public static void injectModel(SelectedDisclosureContentFragment instance,
      DeviceStorageDisclosuresViewModel model) {
    instance.model = model;
  }
}

/*
 * Fills the model and disclosuresModel fields of a VendorDetailFragment with a VendorsViewModel
 * and a DeviceStorageDisclosuresViewModel taken from providers kept since construction.
 * injectMembers fetches and assigns model first, then disclosuresModel, each through a static
 * injector that writes the field directly. Those injectors also accept values the caller already
 * holds.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.VendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class VendorDetailFragment_MembersInjector implements MembersInjector<VendorDetailFragment> {
  private final Provider<VendorsViewModel> modelProvider;

  private final Provider<DeviceStorageDisclosuresViewModel> disclosuresModelProvider;

  public VendorDetailFragment_MembersInjector(Provider<VendorsViewModel> modelProvider,
      Provider<DeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    this.modelProvider = modelProvider;
    this.disclosuresModelProvider = disclosuresModelProvider;
  }

  public static MembersInjector<VendorDetailFragment> create(
      Provider<VendorsViewModel> modelProvider,
      Provider<DeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    return new VendorDetailFragment_MembersInjector(modelProvider, disclosuresModelProvider);
  }

  @Override
  public void injectMembers(VendorDetailFragment instance) {
    injectModel(instance, modelProvider.get());
    // If this provider throws, model has already been assigned on the instance, so the fragment is
    // left with only its first field injected.
    injectDisclosuresModel(instance, disclosuresModelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.VendorDetailFragment.model")
  public static void injectModel(VendorDetailFragment instance, VendorsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.VendorDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(VendorDetailFragment instance,
      DeviceStorageDisclosuresViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}

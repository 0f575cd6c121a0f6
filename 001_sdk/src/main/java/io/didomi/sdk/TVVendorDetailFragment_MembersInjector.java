/*
 * Fills the model and disclosuresModel fields of a TVVendorDetailFragment from two providers held
 * since construction. The constructor or create stores the providers. injectMembers then asks each
 * provider for a value, model first, and hands it to the matching static injector, which writes
 * the field directly. The static injectors can also be called on their own with values the caller
 * already has, which skips the providers.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class TVVendorDetailFragment_MembersInjector implements MembersInjector<TVVendorDetailFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  private final Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider;

  public TVVendorDetailFragment_MembersInjector(Provider<TVVendorsViewModel> modelProvider,
      Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    this.modelProvider = modelProvider;
    this.disclosuresModelProvider = disclosuresModelProvider;
  }

  public static MembersInjector<TVVendorDetailFragment> create(
      Provider<TVVendorsViewModel> modelProvider,
      Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    return new TVVendorDetailFragment_MembersInjector(modelProvider, disclosuresModelProvider);
  }

  @Override
  public void injectMembers(TVVendorDetailFragment instance) {
    // Each provider's get runs before its field is written, so a null instance fails with
    // NullPointerException only after the value has been requested.
    injectModel(instance, modelProvider.get());
    injectDisclosuresModel(instance, disclosuresModelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDetailFragment.model")
  public static void injectModel(TVVendorDetailFragment instance, TVVendorsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(TVVendorDetailFragment instance,
      TVDeviceStorageDisclosuresViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}

/*
 * Sets the two view-model fields of a TVVendorDisclosuresDetailFragment. The constructor keeps a
 * vendors-model provider and a disclosures-model provider. injectMembers requests one value from
 * each and assigns it through the matching static method. Because each static method assigns the
 * field straight from this class, both fields have to stay visible within the io.didomi.sdk
 * package.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class TVVendorDisclosuresDetailFragment_MembersInjector implements MembersInjector<TVVendorDisclosuresDetailFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  private final Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider;

  public TVVendorDisclosuresDetailFragment_MembersInjector(
      Provider<TVVendorsViewModel> modelProvider,
      Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    this.modelProvider = modelProvider;
    this.disclosuresModelProvider = disclosuresModelProvider;
  }

  public static MembersInjector<TVVendorDisclosuresDetailFragment> create(
      Provider<TVVendorsViewModel> modelProvider,
      Provider<TVDeviceStorageDisclosuresViewModel> disclosuresModelProvider) {
    return new TVVendorDisclosuresDetailFragment_MembersInjector(modelProvider, disclosuresModelProvider);
  }

  @Override
  public void injectMembers(TVVendorDisclosuresDetailFragment instance) {
    // model is requested and assigned before disclosuresModel is requested, so a failure in the
    // second provider leaves model already set on the fragment.
    injectModel(instance, modelProvider.get());
    injectDisclosuresModel(instance, disclosuresModelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDisclosuresDetailFragment.model")
  public static void injectModel(TVVendorDisclosuresDetailFragment instance,
      TVVendorsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDisclosuresDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(TVVendorDisclosuresDetailFragment instance,
      TVDeviceStorageDisclosuresViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}

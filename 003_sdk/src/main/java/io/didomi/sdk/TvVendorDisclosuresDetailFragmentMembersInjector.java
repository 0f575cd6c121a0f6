/*
 * Fills the model and disclosuresModel fields of a DeviceStorageDisclosureFragment3 from
 * providers, model first and then disclosuresModel. The injectMembers method takes a value from
 * each provider on every call, while the two static methods set one field each. The fields are
 * assigned directly from this package, so they can't be private.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TvVendorDisclosuresDetailFragmentMembersInjector implements MembersInjector<DeviceStorageDisclosureFragment3> {
  private final Provider<VendorDetailViewModel> modelProvider;

  private final Provider<DeviceStorageFormatter> disclosuresModelProvider;

  public TvVendorDisclosuresDetailFragmentMembersInjector(Provider<VendorDetailViewModel> modelProvider,
      Provider<DeviceStorageFormatter> disclosuresModelProvider) {
    this.modelProvider = modelProvider;
    this.disclosuresModelProvider = disclosuresModelProvider;
  }

  // This must run before the fragment reads model or disclosuresModel, since nothing else in this
  // class assigns them; if modelProvider throws, disclosuresModel stays unset.
  @Override
  public void injectMembers(DeviceStorageDisclosureFragment3 instance) {
    injectModel(instance, modelProvider.get());
    injectDisclosuresModel(instance, disclosuresModelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDisclosuresDetailFragment.model")
  public static void injectModel(DeviceStorageDisclosureFragment3 instance, VendorDetailViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDisclosuresDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(DeviceStorageDisclosureFragment3 instance,
      DeviceStorageFormatter disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}

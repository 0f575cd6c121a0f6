/*
 * Fills the model field of a TvQrCodeFragment with a VendorDetailViewModel. Each injectMembers
 * call fetches from the provider and passes the value to the static injectModel, which overwrites
 * whatever the field held before.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TVVendorPrivacyFragmentMembersInjector implements MembersInjector<TvQrCodeFragment> {
  private final Provider<VendorDetailViewModel> modelProvider;

  public TVVendorPrivacyFragmentMembersInjector(Provider<VendorDetailViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(TvQrCodeFragment instance) {
    // A second call asks the provider again, so the fragment may receive a different model
    // instance.
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorPrivacyFragment.model")
  public static void injectModel(TvQrCodeFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}

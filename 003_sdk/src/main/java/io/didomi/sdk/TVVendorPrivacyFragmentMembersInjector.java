package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVVendorPrivacyFragmentMembersInjector implements MembersInjector<TvQrCodeFragment> {
  /**
   * Assigns VendorDetailViewModel to TvQrCodeFragment.model directly. The field must accept that
   * type and stay reachable from this package.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorPrivacyFragment.model")
  public static void injectModel(TvQrCodeFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}

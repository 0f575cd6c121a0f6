/*
 * Dagger-style members injector for TvVendorDataFragment. It sets the fragment's model field
 * through one static method, and the injectMembers override cannot be used.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TvVendorDataMembersInjector implements MembersInjector<TvVendorDataFragment> {
  @Override
  public void injectMembers(TvVendorDataFragment instance) {
    // Fields are assigned through the static inject method only.
    throw new UnsupportedOperationException();
  }

  /**
   * Assigns the VendorDetailViewModel directly to the fragment's model field, so that field must
   * be accessible from this package.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDataFragment.model")
  public static void injectModel(TvVendorDataFragment instance,
      VendorDetailViewModel model) {
    instance.model = model;
  }
}

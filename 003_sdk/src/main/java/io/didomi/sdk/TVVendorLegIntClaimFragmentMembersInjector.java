/*
 * Dagger members injector for TVVendorLegIntClaimFragment whose one static setter writes a
 * VendorDetailViewModel into the fragment's model field.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TVVendorLegIntClaimFragmentMembersInjector implements MembersInjector<TVVendorLegIntClaimFragment> {
  public TVVendorLegIntClaimFragmentMembersInjector() {
  }

  // Injection is only done through the static inject methods.
  @Override
  public void injectMembers(TVVendorLegIntClaimFragment instance) {
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorLegIntClaimFragment.model")
  public static void injectModel(TVVendorLegIntClaimFragment instance, VendorDetailViewModel model) {
    // Plain field assignment: a null model is stored as is, and a second call replaces the first
    // value.
    instance.model = model;
  }
}

/*
 * Sets the single injected field, model, on DataProcessingFragment through a static method that
 * generated code calls with a resolved VendorDetailViewModel.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVVendorAdditionalInfoFragmentMembersInjector implements MembersInjector<DataProcessingFragment> {
  @Override
  public void injectMembers(DataProcessingFragment instance) {
    // Members are set through the static inject method.
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorAdditionalInfoFragment.model")
  public static void injectModel(DataProcessingFragment instance,
      VendorDetailViewModel model) {
    // Direct field write with no null check; the fragment sees whatever value is passed.
    instance.model = model;
  }
}

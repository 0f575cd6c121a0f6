/*
 * Sets the injected model field of a PurposeListFragment2: injectModel writes the given
 * VendorListItemsFactory straight into instance.model, while the interface method injectMembers
 * always throws.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TvPurposeVendorsFragmentMembersInjector implements MembersInjector<PurposeListFragment2> {
  @Override
  public void injectMembers(PurposeListFragment2 instance) {
    // Fields are set through the static injector below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeVendorsFragment.model")
  public static void injectModel(PurposeListFragment2 instance, VendorListItemsFactory model) {
    instance.model = model;
  }
}

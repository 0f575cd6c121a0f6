/*
 * Dagger member injector for TVVendorIabFragment. Its only setter, injectModel, writes a
 * VendorDetailViewModel straight into the fragment's model field with no check, and injectMembers
 * assigns nothing.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVVendorIabFragmentInjector implements MembersInjector<TVVendorIabFragment> {
  @Override
  public void injectMembers(TVVendorIabFragment instance) {
    // Fields are injected through the static methods below.
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorIabFragment.model")
  public static void injectModel(TVVendorIabFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}

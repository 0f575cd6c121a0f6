/*
 * Dagger member injector for VendorDetailFragment with four static setters, one per field: a
 * VendorStorageViewModel into disclosuresModel, a VendorConsentViewModel into model, and a
 * ThemeProvider and a UiProvider into their same-named fields. Each is a plain assignment, and
 * injectMembers assigns nothing itself.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class VendorDetailFragmentInjector implements MembersInjector<VendorDetailFragment> {
  @Override
  public void injectMembers(VendorDetailFragment instance) {
    // Fields are injected through the static methods below.
  }

  /**
   * The setters don't depend on each other, so they can run in any order. Each writes only its own
   * field, and a null argument is stored as given.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(VendorDetailFragment instance,
      VendorStorageViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorDetailFragment.model")
  public static void injectModel(VendorDetailFragment instance, VendorConsentViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorDetailFragment.themeProvider")
  public static void injectThemeProvider(VendorDetailFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorDetailFragment.uiProvider")
  public static void injectUiProvider(VendorDetailFragment instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

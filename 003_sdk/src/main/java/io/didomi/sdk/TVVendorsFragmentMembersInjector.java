/*
 * Assigns a VendorDetailViewModel and a ScreenStateController to a TVPreferencesDialogFragment
 * through two static setters that write its model and uiProvider fields. injectMembers itself sets
 * neither field, so both setters have to be called for both fields to be filled.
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
public final class TVVendorsFragmentMembersInjector implements MembersInjector<TVPreferencesDialogFragment> {
  @Override
  public void injectMembers(TVPreferencesDialogFragment instance) {
    // fields are set through the static inject methods
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorsFragment.model")
  public static void injectModel(TVPreferencesDialogFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorsFragment.uiProvider")
  public static void injectUiProvider(TVPreferencesDialogFragment instance,
      ScreenStateController uiProvider) {
    // Like injectModel, this writes the field as given and replaces any previous value.
    instance.uiProvider = uiProvider;
  }
}

/*
 * Sets the three injected fields of PurposeVendorsFragment, each through its own static method
 * that assigns directly to the fragment's field.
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
    "rawtypes"
})
public final class PurposeVendorsFragmentMembersInjector implements MembersInjector<PurposeVendorsFragment> {
  @Override
  public void injectMembers(PurposeVendorsFragment instance) {
    // Fields are injected through the static methods below.
  }

  // Direct assignment means the model field must be reachable from this package. The annotation
  // records which field this method writes, and calling it again simply overwrites the previous
  // value.
  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeVendorsFragment.model")
  public static void injectModel(PurposeVendorsFragment instance,
      PurposeDetailViewModel purposeDetailViewModel) {
    instance.model = purposeDetailViewModel;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeVendorsFragment.themeProvider")
  public static void injectThemeProvider(PurposeVendorsFragment instance,
      ButtonStyleProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  // No null check is made, so whatever is passed, null included, is stored as is.
  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeVendorsFragment.uiProvider")
  public static void injectUiProvider(PurposeVendorsFragment instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

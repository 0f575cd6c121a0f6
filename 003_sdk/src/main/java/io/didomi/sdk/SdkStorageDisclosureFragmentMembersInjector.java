/*
 * Writes the model, the theme provider and the UI provider into a SdkStorageDisclosureFragment
 * through three independent static setters. No provider is stored here, so the caller supplies
 * each value, and the setters can be called in any order.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SdkStorageDisclosureFragmentMembersInjector implements MembersInjector<SdkStorageDisclosureFragment> {
  @Override
  public void injectMembers(SdkStorageDisclosureFragment instance) {
    // Fields are set through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  /**
   * Overwrites the model field unconditionally; if it is called twice, the field keeps the second
   * value.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.SdkStorageDisclosureFragment.model")
  public static void injectModel(SdkStorageDisclosureFragment instance,
      SdkStorageDisclosureViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.SdkStorageDisclosureFragment.themeProvider")
  public static void injectThemeProvider(SdkStorageDisclosureFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.SdkStorageDisclosureFragment.uiProvider")
  public static void injectUiProvider(SdkStorageDisclosureFragment instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

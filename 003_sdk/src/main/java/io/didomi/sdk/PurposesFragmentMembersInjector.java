/*
 * Fills the model, themeProvider and navigationManager fields of a PurposesBottomSheetFragment
 * through three static setters. injectMembers is empty, so each field is set only when its own
 * static method is called, in whatever order the caller uses.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PurposesFragmentMembersInjector implements MembersInjector<PurposesBottomSheetFragment> {
  @Override
  public void injectMembers(PurposesBottomSheetFragment instance) {
    // No providers are held here; injection goes through the static methods below.
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFragment.model")
  public static void injectModel(PurposesBottomSheetFragment instance, DidomiViewModel model) {
    // Assigns directly, replacing any previous value, with no null check; the two setters below
    // behave the same way.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFragment.themeProvider")
  public static void injectThemeProvider(PurposesBottomSheetFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFragment.navigationManager")
  public static void injectNavigationManager(PurposesBottomSheetFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}

/*
 * Assigns a fragment's model, theme provider and UI provider fields, with one static method per
 * field, so component code can set each dependency on a fragment that has already been built. Each
 * method stores the given reference directly in the instance field and does no null check. The
 * three calls do not depend on each other and can run in any order.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AdditionalDataProcessingDetailFragmentMembersInjector implements MembersInjector<AdditionalDataProcessingDetailFragment> {
  /**
   * Leaves the instance unchanged. Each field is filled only when its matching static method is
   * called.
   */
  @Override
  public void injectMembers(AdditionalDataProcessingDetailFragment instance) {
    // Fields are injected through the static methods below
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment.model")
  public static void injectModel(AdditionalDataProcessingDetailFragment instance,
      DataProcessingViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment.themeProvider")
  public static void injectThemeProvider(AdditionalDataProcessingDetailFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment.uiProvider")
  public static void injectUiProvider(AdditionalDataProcessingDetailFragment instance,
      UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

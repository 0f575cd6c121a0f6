/*
 * Sets the two injected fields of PurposeDetailFragment, model and themeProvider, through static
 * methods that generated code calls one field at a time.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PurposeDetailFragmentMembersInjector implements MembersInjector<PurposeDetailFragment> {
  @Override
  public void injectMembers(PurposeDetailFragment instance) {
    // Members are set through the static inject methods.
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeDetailFragment.model")
  public static void injectModel(PurposeDetailFragment instance, DidomiViewModel model) {
    // Writes the field directly, so it must be visible from this package.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeDetailFragment.themeProvider")
  public static void injectThemeProvider(PurposeDetailFragment instance,
      ButtonStyleProvider themeProvider) {
    // Replaces any themeProvider already set on the instance.
    instance.themeProvider = themeProvider;
  }
}

/*
 * Sets the themeProvider field of a DidomiToggle through a static call. injectMembers does
 * nothing, so the field is filled only when injectThemeProvider is called.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.view.mobile.DidomiToggle;

@QualifierMetadata
@DaggerGenerated
public final class DidomiToggleMembersInjector implements MembersInjector<DidomiToggle> {
  @Override
  public void injectMembers(DidomiToggle instance) {
    // No providers are held here; injection goes through the static method below.
  }

  @InjectedFieldSignature("io.didomi.sdk.view.mobile.DidomiToggle.themeProvider")
  public static void injectThemeProvider(DidomiToggle instance, ThemeProvider themeProvider) {
    // Plain assignment that overwrites any earlier value, with no null check.
    instance.themeProvider = themeProvider;
  }
}

/*
 * Dagger member injector for DataProcessingView: callers pass a view and a ThemeProvider to the
 * static injectThemeProvider, which stores it in the view's themeProvider field, while
 * injectMembers assigns nothing.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class DataProcessingViewInjector implements MembersInjector<DataProcessingView> {
  @Override
  public void injectMembers(DataProcessingView instance) {
    // Fields are injected through the static methods below.
  }

  /**
   * This is a plain assignment with no null check, so a null ThemeProvider is stored as given, and
   * the field cannot be private since this class writes it directly.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.view.DataProcessingView.themeProvider")
  public static void injectThemeProvider(DataProcessingView instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

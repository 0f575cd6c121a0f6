/*
 * Sets the languagesHelper and themeProvider fields of a RetentionTimeView. injectMembers()
 * fetches a TranslationManager and a ThemeProvider from its providers and passes each to a static
 * setter that assigns it directly. create() builds the injector and returns it as the
 * MembersInjector interface type.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SdkStorageDisclosureViewMembersInjector implements MembersInjector<RetentionTimeView> {
  private final Provider<TranslationManager> languagesHelperProvider;

  private final Provider<ThemeProvider> themeProvider;

  public SdkStorageDisclosureViewMembersInjector(Provider<TranslationManager> languagesHelperProvider,
      Provider<ThemeProvider> themeProvider) {
    this.languagesHelperProvider = languagesHelperProvider;
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<RetentionTimeView> create(
      Provider<TranslationManager> languagesHelperProvider, Provider<ThemeProvider> themeProvider) {
    return new SdkStorageDisclosureViewMembersInjector(languagesHelperProvider, themeProvider);
  }

  @Override
  public void injectMembers(RetentionTimeView instance) {
    // The translation manager is written before the theme provider. Each setter overwrites any
    // earlier value, so a second injection replaces both fields with fresh provider results.
    injectLanguagesHelper(instance, languagesHelperProvider.get());
    injectThemeProvider(instance, themeProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.view.SdkStorageDisclosureView.languagesHelper")
  public static void injectLanguagesHelper(RetentionTimeView instance,
      TranslationManager languagesHelper) {
    instance.languagesHelper = languagesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.view.SdkStorageDisclosureView.themeProvider")
  public static void injectThemeProvider(RetentionTimeView instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

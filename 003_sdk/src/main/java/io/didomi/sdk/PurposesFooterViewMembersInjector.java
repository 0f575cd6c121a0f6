/*
 * Dagger members injector that fills the themeProvider field of a PurposesFooterView that already
 * exists; the static helper does the assignment and can also be called directly with a chosen
 * value.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;

@QualifierMetadata
@DaggerGenerated
public final class PurposesFooterViewMembersInjector implements MembersInjector<PurposesFooterView> {
  private final Provider<ButtonStyleProvider> themeProviderProvider;

  public PurposesFooterViewMembersInjector(Provider<ButtonStyleProvider> themeProviderProvider) {
    this.themeProviderProvider = themeProviderProvider;
  }

  @Override
  public void injectMembers(PurposesFooterView instance) {
    // The provider is read on each call rather than cached when the injector is built.
    injectThemeProvider(instance, themeProviderProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFooterView.themeProvider")
  public static void injectThemeProvider(PurposesFooterView instance,
      ButtonStyleProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

/*
 * Fills three fields of a VendorsFragment from providers: its VendorConsentViewModel, a
 * ScreenStateController and a ButtonStyleProvider. injectMembers queries each provider and passes
 * the value to the matching static setter. Each setter writes the field directly and can also be
 * called on its own. Instances of this injector are built through the public constructor.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class VendorsFragmentMembersInjector implements MembersInjector<VendorsFragment> {
  private final Provider<VendorConsentViewModel> modelProvider;

  private final Provider<ScreenStateController> uiProviderProvider;

  private final Provider<ButtonStyleProvider> themeProviderProvider;

  public VendorsFragmentMembersInjector(Provider<VendorConsentViewModel> modelProvider,
      Provider<ScreenStateController> uiProviderProvider,
      Provider<ButtonStyleProvider> themeProviderProvider) {
    this.modelProvider = modelProvider;
    this.uiProviderProvider = uiProviderProvider;
    this.themeProviderProvider = themeProviderProvider;
  }

  /**
   * Fields are set in the order model, UI controller, theme provider; if a provider throws
   * partway, the fields already set keep their new values.
   */
  @Override
  public void injectMembers(VendorsFragment instance) {
    injectModel(instance, modelProvider.get());
    injectUiProvider(instance, uiProviderProvider.get());
    injectThemeProvider(instance, themeProviderProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorsFragment.model")
  public static void injectModel(VendorsFragment instance, VendorConsentViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorsFragment.uiProvider")
  public static void injectUiProvider(VendorsFragment instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.VendorsFragment.themeProvider")
  public static void injectThemeProvider(VendorsFragment instance,
      ButtonStyleProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

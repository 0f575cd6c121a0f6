/*
 * Fills four dependency fields of a ConsentNoticePopupFragment. injectMembers() asks each held
 * provider for a value and hands it to the matching static setter, which assigns it to the
 * fragment. The setters can also be called alone to set a single field from a value already in
 * hand. Providers are kept instead of values, so each injectMembers() call fetches new results
 * from them.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Field injection for ConsentNoticePopupFragment. Each static method writes one field directly, so those
 * fields cannot be private. The value is stored as given, with no null check.
 */
@QualifierMetadata
@DaggerGenerated
public final class ConsentNoticePopupFragmentMembersInjector implements MembersInjector<ConsentNoticePopupFragment> {
  private final Provider<UiProvider> uiProvider;

  private final Provider<ConsentNoticeViewModel> model;

  private final Provider<ThemeProvider> themeProvider;

  private final Provider<NavigationManager> navigationManager;

  public ConsentNoticePopupFragmentMembersInjector(Provider<UiProvider> uiProvider,
      Provider<ConsentNoticeViewModel> model, Provider<ThemeProvider> themeProvider,
      Provider<NavigationManager> navigationManager) {
    this.uiProvider = uiProvider;
    this.model = model;
    this.themeProvider = themeProvider;
    this.navigationManager = navigationManager;
  }

  @Override
  public void injectMembers(ConsentNoticePopupFragment instance) {
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, model.get());
    injectThemeProvider(instance, themeProvider.get());
    injectNavigationManager(instance, navigationManager.get());
  }
  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.uiProvider")
  public static void injectUiProvider(ConsentNoticePopupFragment instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.model")
  public static void injectModel(ConsentNoticePopupFragment instance, ConsentNoticeViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.themeProvider")
  public static void injectThemeProvider(ConsentNoticePopupFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.navigationManager")
  public static void injectNavigationManager(ConsentNoticePopupFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}

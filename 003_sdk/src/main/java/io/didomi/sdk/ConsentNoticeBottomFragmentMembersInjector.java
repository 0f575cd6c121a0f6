/*
 * Assigns four dependencies straight into fields of a ConsentNoticeBottomFragment, with one static
 * method per field, and each call overwrites whatever that field held before. No provider is
 * stored here, so the caller must supply every value ready-made and decide the order of the calls.
 * Nothing checks for null, so a null argument is stored as it is.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConsentNoticeBottomFragmentMembersInjector implements MembersInjector<ConsentNoticeBottomFragment> {
  @Override
  public void injectMembers(ConsentNoticeBottomFragment instance) {
    // Fields are set through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  /**
   * The string in the annotation names the target field this method fills. The method only assigns
   * the given ScreenStateController to that field, so calling it again replaces the earlier value.
   */
  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.uiProvider")
  public static void injectUiProvider(ConsentNoticeBottomFragment instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.model")
  public static void injectModel(ConsentNoticeBottomFragment instance, NoticeViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.navigationManager")
  public static void injectNavigationManager(ConsentNoticeBottomFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.themeProvider")
  public static void injectThemeProvider(ConsentNoticeBottomFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

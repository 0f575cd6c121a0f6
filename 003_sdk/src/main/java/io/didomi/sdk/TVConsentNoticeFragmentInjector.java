/*
 * Dagger member injector for TVConsentNoticeFragment, with one static method per field:
 * injectModel stores a PrivacyPolicyViewModel, injectUiProvider a UiProvider and
 * injectNavigationManager a NoticeManager. Each is a direct field assignment with no check, and
 * injectMembers itself assigns nothing.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment;

@QualifierMetadata
@DaggerGenerated
public final class TVConsentNoticeFragmentInjector implements MembersInjector<TVConsentNoticeFragment> {
  @Override
  public void injectMembers(TVConsentNoticeFragment instance) {
    // Fields are injected through the static methods below.
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.model")
  public static void injectModel(TVConsentNoticeFragment instance,
      PrivacyPolicyViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.uiProvider")
  public static void injectUiProvider(TVConsentNoticeFragment instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  /**
   * The NoticeManager lands in a field called navigationManager. Nothing here ties the three
   * writes to an order, and calling one again simply replaces the previous value.
   */
  @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.navigationManager")
  public static void injectNavigationManager(TVConsentNoticeFragment instance,
      NoticeManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}

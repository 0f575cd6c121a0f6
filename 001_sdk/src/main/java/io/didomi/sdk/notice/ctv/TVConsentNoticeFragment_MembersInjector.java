/*
 * Sets the two injected fields of TVConsentNoticeFragment. injectMembers fetches a view model and
 * a UIProvider from the stored providers and assigns them through the static inject methods, model
 * first, then uiProvider. The static methods write the fields directly, so those fields must stay
 * visible to this package and cannot be final.
 */
package io.didomi.sdk.notice.ctv;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.ui.UIProvider;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TVConsentNoticeFragment_MembersInjector implements MembersInjector<TVConsentNoticeFragment> {
  private final Provider<TVConsentNoticeViewModel> modelProvider;

  private final Provider<UIProvider> uiProvider;

  public TVConsentNoticeFragment_MembersInjector(Provider<TVConsentNoticeViewModel> modelProvider,
      Provider<UIProvider> uiProvider) {
    this.modelProvider = modelProvider;
    this.uiProvider = uiProvider;
  }

  public static MembersInjector<TVConsentNoticeFragment> create(
      Provider<TVConsentNoticeViewModel> modelProvider, Provider<UIProvider> uiProvider) {
    return new TVConsentNoticeFragment_MembersInjector(modelProvider, uiProvider);
  }

  @Override
  public void injectMembers(TVConsentNoticeFragment instance) {
    // Each call gets fresh values from the providers, so injecting the same fragment twice
    // replaces both fields.
    injectModel(instance, modelProvider.get());
    injectUiProvider(instance, uiProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.model")
  public static void injectModel(TVConsentNoticeFragment instance,
      TVConsentNoticeViewModel model) {
    // The annotation above names the field this assignment writes.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.uiProvider")
  public static void injectUiProvider(TVConsentNoticeFragment instance, UIProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

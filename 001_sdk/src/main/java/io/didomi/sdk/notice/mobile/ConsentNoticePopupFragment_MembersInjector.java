/*
 * Fills ConsentNoticePopupFragment's uiProvider and model fields, with the same shape as the
 * bottom fragment's injector. Providers are stored at construction, and injectMembers pulls one
 * value from each and hands it to a static inject method that assigns the field directly. Those
 * fields therefore need package visibility and cannot be final.
 */
package io.didomi.sdk.notice.mobile;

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
public final class ConsentNoticePopupFragment_MembersInjector implements MembersInjector<ConsentNoticePopupFragment> {
  private final Provider<UIProvider> uiProvider;

  private final Provider<ConsentNoticeViewModel> modelProvider;

  public ConsentNoticePopupFragment_MembersInjector(Provider<UIProvider> uiProvider,
      Provider<ConsentNoticeViewModel> modelProvider) {
    this.uiProvider = uiProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ConsentNoticePopupFragment> create(
      Provider<UIProvider> uiProvider, Provider<ConsentNoticeViewModel> modelProvider) {
    return new ConsentNoticePopupFragment_MembersInjector(uiProvider, modelProvider);
  }

  @Override
  public void injectMembers(ConsentNoticePopupFragment instance) {
    // uiProvider is set before model; neither inject method checks for null, so a null provider
    // value is stored as is.
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.uiProvider")
  public static void injectUiProvider(ConsentNoticePopupFragment instance, UIProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.model")
  public static void injectModel(ConsentNoticePopupFragment instance,
      ConsentNoticeViewModel model) {
    instance.model = model;
  }
}

/*
 * Sets the two injected fields of ConsentNoticeBottomFragment. injectMembers fetches a UIProvider
 * and a ConsentNoticeViewModel from its providers and assigns them, uiProvider first, then model,
 * the reverse of the TV injector's order. The static inject methods write the fields directly, so
 * those fields need package access and must not be final.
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
public final class ConsentNoticeBottomFragment_MembersInjector implements MembersInjector<ConsentNoticeBottomFragment> {
  private final Provider<UIProvider> uiProvider;

  private final Provider<ConsentNoticeViewModel> modelProvider;

  public ConsentNoticeBottomFragment_MembersInjector(Provider<UIProvider> uiProvider,
      Provider<ConsentNoticeViewModel> modelProvider) {
    this.uiProvider = uiProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ConsentNoticeBottomFragment> create(
      Provider<UIProvider> uiProvider, Provider<ConsentNoticeViewModel> modelProvider) {
    return new ConsentNoticeBottomFragment_MembersInjector(uiProvider, modelProvider);
  }

  @Override
  public void injectMembers(ConsentNoticeBottomFragment instance) {
    // Both providers are queried on every injection, so calling this again on the same fragment
    // overwrites the fields with new provider values.
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.uiProvider")
  public static void injectUiProvider(ConsentNoticeBottomFragment instance, UIProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment.model")
  public static void injectModel(ConsentNoticeBottomFragment instance,
      ConsentNoticeViewModel model) {
    instance.model = model;
  }
}

/*
 * Supplies a WebViewUiHelper with its WebViewModel. injectMembers obtains one model from the
 * stored provider per call and assigns it through the static injectModel, which overwrites the
 * field each time.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class WebViewUiHelperMembersInjector implements MembersInjector<WebViewUiHelper> {
  private final Provider<WebViewModel> modelProvider;

  public WebViewUiHelperMembersInjector(Provider<WebViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<WebViewUiHelper> create(Provider<WebViewModel> modelProvider) {
    return new WebViewUiHelperMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(WebViewUiHelper instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.webview.WebViewUIHelper.model")
  public static void injectModel(WebViewUiHelper instance, WebViewModel model) {
    // There is no null check, so a null model from the provider is stored as it is.
    instance.model = model;
  }
}

package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class WebViewUiHelperMembersInjector implements MembersInjector<WebViewUiHelper> {
  @InjectedFieldSignature("io.didomi.sdk.webview.WebViewUIHelper.model")
  public static void injectModel(WebViewUiHelper instance, WebViewModel model) {
    instance.model = model;
  }
}

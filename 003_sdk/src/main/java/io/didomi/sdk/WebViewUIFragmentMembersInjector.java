/*
 * Sets the three injected fields of WebViewUiFragment, model, uiProvider and themeProvider,
 * through separate static methods. Generated code calls these methods with values it has already
 * resolved, and each one writes a single field directly.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class WebViewUIFragmentMembersInjector implements MembersInjector<WebViewUiFragment> {
  @Override
  public void injectMembers(WebViewUiFragment instance) {
    // Members are set through the static inject methods.
  }

  @InjectedFieldSignature("io.didomi.sdk.webview.WebViewUIFragment.model")
  public static void injectModel(WebViewUiFragment instance, WebNoticeViewModel model) {
    // Assigns the WebNoticeViewModel as given, with no null check or copy.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.webview.WebViewUIFragment.uiProvider")
  public static void injectUiProvider(WebViewUiFragment instance,
      ScreenStateController uiProvider) {
    // Stores the ScreenStateController directly, replacing any value already present.
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.webview.WebViewUIFragment.themeProvider")
  public static void injectThemeProvider(WebViewUiFragment instance,
      ButtonStyleProvider themeProvider) {
    // Writes the ButtonStyleProvider into the fragment field; the method keeps no reference of its
    // own.
    instance.themeProvider = themeProvider;
  }
}

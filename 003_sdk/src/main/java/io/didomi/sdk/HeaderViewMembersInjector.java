/*
 * Sets a header view's theme provider and resources helper fields through two independent static
 * methods. Each method assigns the given reference directly, so the view can receive its
 * dependencies after it has been constructed.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.view.mobile.HeaderView;

@QualifierMetadata
@DaggerGenerated
public final class HeaderViewMembersInjector implements MembersInjector<HeaderView> {
  @Override
  public void injectMembers(HeaderView instance) {
    // Fields are injected through the static methods below
  }

  /**
   * Takes the target instance first. Its order relative to injectResourcesHelper does not matter.
   */
  @InjectedFieldSignature("io.didomi.sdk.view.mobile.HeaderView.themeProvider")
  public static void injectThemeProvider(HeaderView instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.view.mobile.HeaderView.resourcesHelper")
  public static void injectResourcesHelper(HeaderView instance, ResourcesHelper resourcesHelper) {
    instance.resourcesHelper = resourcesHelper;
  }
}

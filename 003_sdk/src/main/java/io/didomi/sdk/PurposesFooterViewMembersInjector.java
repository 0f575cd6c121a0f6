package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;

@QualifierMetadata
@DaggerGenerated
public final class PurposesFooterViewMembersInjector implements MembersInjector<PurposesFooterView> {
  /**
   * The field is assigned directly from another package, so PurposesFooterView.themeProvider must
   * stay public. It is set after construction, not during it.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFooterView.themeProvider")
  public static void injectThemeProvider(PurposesFooterView instance,
      ButtonStyleProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

/*
 * Fills the model and themeProvider fields of a UserInfoFragment through two static methods that
 * assign the given objects directly. The two are independent of each other, so they can run in
 * either order, while injectMembers always throws.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UserInfoFragmentMembersInjector implements MembersInjector<UserInfoFragment> {
  @Override
  public void injectMembers(UserInfoFragment instance) {
    // Fields are set through the static injectors below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.userinfo.mobile.UserInfoFragment.model")
  public static void injectModel(UserInfoFragment instance, UserInfoModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.userinfo.mobile.UserInfoFragment.themeProvider")
  public static void injectThemeProvider(UserInfoFragment instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

/*
 * Fills the model field of a UserInfoFragment that Dagger did not construct itself. injectMembers
 * pulls one view model from the stored provider and writes it straight into the fragment's field.
 */
package io.didomi.sdk.userinfo.mobile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<UserInfoViewModel> modelProvider;

  public UserInfoFragment_MembersInjector(Provider<UserInfoViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<UserInfoFragment> create(
      Provider<UserInfoViewModel> modelProvider) {
    return new UserInfoFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(UserInfoFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.userinfo.mobile.UserInfoFragment.model")
  public static void injectModel(UserInfoFragment instance, UserInfoViewModel model) {
    // This assignment reaches the field from another class, so the model field cannot be private
    // and must stay visible within this package.
    instance.model = model;
  }
}

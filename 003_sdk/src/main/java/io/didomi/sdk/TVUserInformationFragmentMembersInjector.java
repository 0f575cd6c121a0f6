/*
 * Fills the model field of an InfoFragment with a UserInformationViewModel. injectMembers pulls a
 * value from the provider on every call and delegates to the static injectModel, which writes the
 * field directly without a null check.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TVUserInformationFragmentMembersInjector implements MembersInjector<InfoFragment> {
  private final Provider<UserInformationViewModel> modelProvider;

  public TVUserInformationFragmentMembersInjector(Provider<UserInformationViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(InfoFragment instance) {
    injectModel(instance, modelProvider.get());
  }
  @InjectedFieldSignature("io.didomi.sdk.userinfo.ctv.TVUserInformationFragment.model")
  public static void injectModel(InfoFragment instance, UserInformationViewModel model) {
    instance.model = model;
  }
}

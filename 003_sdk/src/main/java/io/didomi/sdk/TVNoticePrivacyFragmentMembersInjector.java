/*
 * Fills the model field of a TVNoticePrivacyFragment with a PrivacyPolicyViewModel taken from a
 * provider. injectMembers asks the provider once per call and passes the result to the static
 * injectModel. Callers may also use injectModel directly with a value they already hold.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TVNoticePrivacyFragmentMembersInjector implements MembersInjector<TVNoticePrivacyFragment> {
  private final Provider<PrivacyPolicyViewModel> modelProvider;

  public TVNoticePrivacyFragmentMembersInjector(Provider<PrivacyPolicyViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(TVNoticePrivacyFragment instance) {
    injectModel(instance, modelProvider.get());
  }
  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.qrcode.TVNoticePrivacyFragment.model")
  public static void injectModel(TVNoticePrivacyFragment instance, PrivacyPolicyViewModel model) {
    instance.model = model;
  }
}

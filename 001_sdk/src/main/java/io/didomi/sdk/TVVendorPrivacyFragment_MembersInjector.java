/*
 * Injects a TVVendorsViewModel into the model field of a TVVendorPrivacyFragment. It asks the
 * stored provider once per injectMembers call and assigns the result through the static
 * injectModel.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class TVVendorPrivacyFragment_MembersInjector implements MembersInjector<TVVendorPrivacyFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  public TVVendorPrivacyFragment_MembersInjector(Provider<TVVendorsViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVVendorPrivacyFragment> create(
      Provider<TVVendorsViewModel> modelProvider) {
    return new TVVendorPrivacyFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TVVendorPrivacyFragment instance) {
    // Each call goes back to the provider, so injecting several fragments consults it each time;
    // whether they share one view model depends on how that provider is bound.
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorPrivacyFragment.model")
  public static void injectModel(TVVendorPrivacyFragment instance, TVVendorsViewModel model) {
    instance.model = model;
  }
}

/*
 * Fills the model field of a TVVendorAdditionalInfoFragment with a TV vendors view model for
 * Dagger. injectMembers calls get on the stored provider once and passes the result to
 * injectModel, which assigns the field directly. Calling injectMembers again replaces the model
 * with a new result from the provider.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TVVendorAdditionalInfoFragment_MembersInjector implements MembersInjector<TVVendorAdditionalInfoFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  public TVVendorAdditionalInfoFragment_MembersInjector(Provider<TVVendorsViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVVendorAdditionalInfoFragment> create(
      Provider<TVVendorsViewModel> modelProvider) {
    return new TVVendorAdditionalInfoFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TVVendorAdditionalInfoFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  // Can be used on its own to set the model without going through a provider.
  @InjectedFieldSignature("io.didomi.sdk.TVVendorAdditionalInfoFragment.model")
  public static void injectModel(TVVendorAdditionalInfoFragment instance,
      TVVendorsViewModel model) {
    instance.model = model;
  }
}

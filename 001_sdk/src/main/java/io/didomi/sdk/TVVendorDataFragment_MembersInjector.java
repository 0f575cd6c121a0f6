/*
 * Fills the model field of a TVVendorDataFragment for Dagger, using the same TV vendors view model
 * type as the preferences activity and the additional info fragment. Each injectMembers call reads
 * the provider once, and injectModel writes the result into the field with no null check.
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
public final class TVVendorDataFragment_MembersInjector implements MembersInjector<TVVendorDataFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  public TVVendorDataFragment_MembersInjector(Provider<TVVendorsViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVVendorDataFragment> create(
      Provider<TVVendorsViewModel> modelProvider) {
    return new TVVendorDataFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TVVendorDataFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDataFragment.model")
  public static void injectModel(TVVendorDataFragment instance, TVVendorsViewModel model) {
    instance.model = model;
  }
}

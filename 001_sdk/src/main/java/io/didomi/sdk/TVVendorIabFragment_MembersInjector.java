/*
 * Gives a TVVendorIabFragment its TVVendorsViewModel. The provider stored at construction is asked
 * for a value on each injectMembers call, and injectModel writes that value into the fragment's
 * model field.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class TVVendorIabFragment_MembersInjector implements MembersInjector<TVVendorIabFragment> {
  private final Provider<TVVendorsViewModel> modelProvider;

  public TVVendorIabFragment_MembersInjector(Provider<TVVendorsViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVVendorIabFragment> create(
      Provider<TVVendorsViewModel> modelProvider) {
    return new TVVendorIabFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TVVendorIabFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorIabFragment.model")
  public static void injectModel(TVVendorIabFragment instance, TVVendorsViewModel model) {
    instance.model = model;
  }
}

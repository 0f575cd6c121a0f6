/*
 * Dagger-generated injector that fills VendorsFragment.model with a VendorsViewModel obtained from
 * the provider each time injectMembers runs.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.VendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VendorsFragment_MembersInjector implements MembersInjector<VendorsFragment> {
  // Only the provider is held; no view model is created when the injector is built.
  private final Provider<VendorsViewModel> viewModelProvider;

  public VendorsFragment_MembersInjector(Provider<VendorsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<VendorsFragment> create(
      Provider<VendorsViewModel> viewModelProvider) {
    return new VendorsFragment_MembersInjector(viewModelProvider);
  }

  @InjectedFieldSignature("io.didomi.sdk.VendorsFragment.model")
  public static void injectModel(VendorsFragment instance, VendorsViewModel model) {
    instance.model = model;
  }

  @Override
  public void injectMembers(VendorsFragment instance) {
    // Each injection asks the provider afresh; whether the same instance comes back depends on
    // that provider's binding.
    injectModel(instance, viewModelProvider.get());
  }
}

/*
 * Fills the two view model fields of a TVPreferencesDialogActivity for Dagger. The injector holds
 * one provider per field. injectMembers fetches the purposes model first and the vendors model
 * second, and hands each to its own static inject method, which writes the field directly without
 * checks.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.ctv.TVPurposesViewModel;
import io.didomi.sdk.vendors.TVVendorsViewModel;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TVPreferencesDialogActivity_MembersInjector implements MembersInjector<TVPreferencesDialogActivity> {
  private final Provider<TVPurposesViewModel> purposesModelProvider;

  private final Provider<TVVendorsViewModel> vendorsModelProvider;

  public TVPreferencesDialogActivity_MembersInjector(
      Provider<TVPurposesViewModel> purposesModelProvider,
      Provider<TVVendorsViewModel> vendorsModelProvider) {
    this.purposesModelProvider = purposesModelProvider;
    this.vendorsModelProvider = vendorsModelProvider;
  }

  // Takes the providers in the same order as the constructor, purposes first and vendors second.
  // Both are generically typed, so swapping them would not compile.
  public static MembersInjector<TVPreferencesDialogActivity> create(
      Provider<TVPurposesViewModel> purposesModelProvider,
      Provider<TVVendorsViewModel> vendorsModelProvider) {
    return new TVPreferencesDialogActivity_MembersInjector(purposesModelProvider, vendorsModelProvider);
  }

  @Override
  public void injectMembers(TVPreferencesDialogActivity instance) {
    // The two fields are set in separate steps, so if the vendors provider throws, the purposes
    // model is already stored while the vendors model is not.
    injectPurposesModel(instance, purposesModelProvider.get());
    injectVendorsModel(instance, vendorsModelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.TVPreferencesDialogActivity.purposesModel")
  public static void injectPurposesModel(TVPreferencesDialogActivity instance,
      TVPurposesViewModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  @InjectedFieldSignature("io.didomi.sdk.TVPreferencesDialogActivity.vendorsModel")
  public static void injectVendorsModel(TVPreferencesDialogActivity instance,
      TVVendorsViewModel vendorsModel) {
    instance.vendorsModel = vendorsModel;
  }
}

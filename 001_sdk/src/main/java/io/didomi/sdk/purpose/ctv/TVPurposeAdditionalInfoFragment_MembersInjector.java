/*
 * Sets the model field of a TVPurposeAdditionalInfoFragment to a TVPurposesViewModel taken from a
 * Dagger provider. This happens either through injectMembers or through a direct call to the
 * static injectModel with a view model already at hand.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class TVPurposeAdditionalInfoFragment_MembersInjector implements MembersInjector<TVPurposeAdditionalInfoFragment> {
  private final Provider<TVPurposesViewModel> modelProvider;

  public TVPurposeAdditionalInfoFragment_MembersInjector(Provider<TVPurposesViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVPurposeAdditionalInfoFragment> create(
      Provider<TVPurposesViewModel> modelProvider) {
    return new TVPurposeAdditionalInfoFragment_MembersInjector(modelProvider);
  }

  /**
   * The provider is asked for a value once per call, and no null check is made before the value is
   * assigned.
   */
  @Override
  public void injectMembers(TVPurposeAdditionalInfoFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  /**
   * The field is assigned directly, so model on the fragment cannot be private.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeAdditionalInfoFragment.model")
  public static void injectModel(TVPurposeAdditionalInfoFragment instance,
      TVPurposesViewModel model) {
    instance.model = model;
  }
}

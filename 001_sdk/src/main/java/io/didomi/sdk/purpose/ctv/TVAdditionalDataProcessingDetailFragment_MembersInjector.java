/*
 * Fills the two view-model fields of a TVAdditionalDataProcessingDetailFragment from Dagger
 * providers. injectMembers takes one TVPurposesViewModel and one TVDataProcessingDetailsViewModel
 * and hands each to a static setter that writes the fragment field directly. The static setters
 * can also be called on their own with values already at hand.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class TVAdditionalDataProcessingDetailFragment_MembersInjector implements MembersInjector<TVAdditionalDataProcessingDetailFragment> {
  /**
   * Supplies the value for the fragment's purposesModel field, and get() is called on it once for
   * each injectMembers call.
   */
  private final Provider<TVPurposesViewModel> purposesModelProvider;

  private final Provider<TVDataProcessingDetailsViewModel> modelProvider;

  public TVAdditionalDataProcessingDetailFragment_MembersInjector(
      Provider<TVPurposesViewModel> purposesModelProvider,
      Provider<TVDataProcessingDetailsViewModel> modelProvider) {
    this.purposesModelProvider = purposesModelProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVAdditionalDataProcessingDetailFragment> create(
      Provider<TVPurposesViewModel> purposesModelProvider,
      Provider<TVDataProcessingDetailsViewModel> modelProvider) {
    return new TVAdditionalDataProcessingDetailFragment_MembersInjector(purposesModelProvider, modelProvider);
  }

  /**
   * Both fields are written in a fixed order, purposesModel first and then model, and the values
   * are stored as the providers return them with no null check here.
   */
  @Override
  public void injectMembers(TVAdditionalDataProcessingDetailFragment instance) {
    injectPurposesModel(instance, purposesModelProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * The fragment field is written directly, so purposesModel on the fragment cannot be private,
   * and the annotation records which field this method sets.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment.purposesModel")
  public static void injectPurposesModel(TVAdditionalDataProcessingDetailFragment instance,
      TVPurposesViewModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment.model")
  public static void injectModel(TVAdditionalDataProcessingDetailFragment instance,
      TVDataProcessingDetailsViewModel model) {
    instance.model = model;
  }
}

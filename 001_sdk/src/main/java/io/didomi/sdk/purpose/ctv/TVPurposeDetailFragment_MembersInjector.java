/*
 * Gives a TVPurposeDetailFragment its TVPurposesViewModel. injectMembers takes one from the stored
 * provider and passes it to the static injectModel, which writes the fragment's model field.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class TVPurposeDetailFragment_MembersInjector implements MembersInjector<TVPurposeDetailFragment> {
  private final Provider<TVPurposesViewModel> modelProvider;

  public TVPurposeDetailFragment_MembersInjector(Provider<TVPurposesViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TVPurposeDetailFragment> create(
      Provider<TVPurposesViewModel> modelProvider) {
    return new TVPurposeDetailFragment_MembersInjector(modelProvider);
  }

  /**
   * Calling this again replaces the field with whatever the provider returns next.
   */
  @Override
  public void injectMembers(TVPurposeDetailFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  /**
   * This is a direct field write, so the fragment's model field needs at least package visibility.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment.model")
  public static void injectModel(TVPurposeDetailFragment instance,
      TVPurposesViewModel model) {
    instance.model = model;
  }
}

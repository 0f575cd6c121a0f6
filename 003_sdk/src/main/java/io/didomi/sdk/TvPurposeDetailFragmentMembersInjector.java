/*
 * Injects a PurposeDetailViewModel into a TvPurposeDetailFragment. create wraps a provider, and
 * injectMembers asks that provider for a model on every call and passes it to the static
 * injectModel. injectModel can also be called on its own with a model that is already available.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TvPurposeDetailFragmentMembersInjector implements MembersInjector<TvPurposeDetailFragment> {
  private final Provider<PurposeDetailViewModel> modelProvider;

  public TvPurposeDetailFragmentMembersInjector(Provider<PurposeDetailViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TvPurposeDetailFragment> create(
      Provider<PurposeDetailViewModel> modelProvider) {
    return new TvPurposeDetailFragmentMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TvPurposeDetailFragment instance) {
    // Each injection makes a new provider call; whether the same model comes back each time
    // depends on the provider.
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment.model")
  public static void injectModel(TvPurposeDetailFragment instance, PurposeDetailViewModel model) {
    instance.model = model;
  }
}

package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TvPurposeDetailFragmentMembersInjector implements MembersInjector<TvPurposeDetailFragment> {
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment.model")
  public static void injectModel(TvPurposeDetailFragment instance, PurposeDetailViewModel model) {
    instance.model = model;
  }
}

/*
 * Dagger member injector for TVPurposesFragment. The static injectModel stores a
 * PurposeDetailViewModel and injectUiProvider stores a UiProvider directly in the fragment's
 * fields, while injectMembers assigns nothing.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVPurposesFragmentInjector implements MembersInjector<TVPurposesFragment> {
  @Override
  public void injectMembers(TVPurposesFragment instance) {
    // Fields are injected through the static methods below.
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposesFragment.model")
  public static void injectModel(TVPurposesFragment instance, PurposeDetailViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposesFragment.uiProvider")
  public static void injectUiProvider(TVPurposesFragment instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

/*
 * Sets the injected model and uiProvider fields of PurposeListFragment through static methods.
 * Generated code calls each method separately, with values it has already resolved.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVPurposeCategoryFragmentMembersInjector implements MembersInjector<PurposeListFragment> {
  @Override
  public void injectMembers(PurposeListFragment instance) {
    // Members are set through the static inject methods.
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeCategoryFragment.model")
  public static void injectModel(PurposeListFragment instance, PurposeDetailViewModel model) {
    // Assigns the model directly to the fragment field, with no null check.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeCategoryFragment.uiProvider")
  public static void injectUiProvider(PurposeListFragment instance,
      ScreenStateController uiProvider) {
    // Overwrites any uiProvider already held by the instance; the value is stored as given.
    instance.uiProvider = uiProvider;
  }
}

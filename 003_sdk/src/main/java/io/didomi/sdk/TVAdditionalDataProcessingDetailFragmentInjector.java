/*
 * Dagger member injector for DataProcessingDetailFragment. The static injectPurposesModel and
 * injectModel each assign one dependency, a PurposeDetailViewModel or a ConsentDescriptionBuilder,
 * directly to the fragment's field with no null check, while injectMembers sets nothing.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TVAdditionalDataProcessingDetailFragmentInjector implements MembersInjector<DataProcessingDetailFragment> {
  @Override
  public void injectMembers(DataProcessingDetailFragment instance) {
    // Fields are injected through the static methods below.
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment.purposesModel")
  public static void injectPurposesModel(DataProcessingDetailFragment instance,
      PurposeDetailViewModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  /**
   * The two setters are independent, so they may run in either order; each only overwrites its own
   * field.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment.model")
  public static void injectModel(DataProcessingDetailFragment instance,
      ConsentDescriptionBuilder model) {
    instance.model = model;
  }
}

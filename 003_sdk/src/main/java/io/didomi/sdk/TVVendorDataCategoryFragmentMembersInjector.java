/*
 * Injects a DataCategoryViewModel into a DataCategoryFragment. injectMembers() takes one value
 * from the held provider, and the static injectModel() stores it in the fragment.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TVVendorDataCategoryFragmentMembersInjector implements MembersInjector<DataCategoryFragment> {
  private final Provider<DataCategoryViewModel> modelProvider;

  public TVVendorDataCategoryFragmentMembersInjector(Provider<DataCategoryViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(DataCategoryFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDataCategoryFragment.model")
  public static void injectModel(DataCategoryFragment instance, DataCategoryViewModel model) {
    // The parameter is named model, but the field written is the fragment's viewModel.
    instance.viewModel = model;
  }
}

/*
 * Dagger members injector for TVSdkStorageDisclosureFragment with a single setter that stores a
 * DetailsModel in the fragment's model field. The setter does no null check and overwrites any
 * earlier value.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TVSdkStorageDisclosureFragmentMembersInjector implements MembersInjector<TVSdkStorageDisclosureFragment> {
  public TVSdkStorageDisclosureFragmentMembersInjector() {
  }

  // Injection is only done through the static inject methods.
  @Override
  public void injectMembers(TVSdkStorageDisclosureFragment instance) {
    throw new UnsupportedOperationException();
  }

  // The annotation names the field this setter fills; that is how the setter is tied to that
  // field.
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVSdkStorageDisclosureFragment.model")
  public static void injectModel(TVSdkStorageDisclosureFragment instance, DetailsModel model) {
    instance.model = model;
  }
}

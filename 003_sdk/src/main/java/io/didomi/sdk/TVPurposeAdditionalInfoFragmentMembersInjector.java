/*
 * Assigns a PurposeDetailViewModel to the model field of a TvPreferencesFragment through the
 * static injectModel; the overridden injectMembers sets nothing.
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
public final class TVPurposeAdditionalInfoFragmentMembersInjector implements MembersInjector<TvPreferencesFragment> {
  @Override
  public void injectMembers(TvPreferencesFragment instance) {
    // fields are set through the static inject method
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeAdditionalInfoFragment.model")
  public static void injectModel(TvPreferencesFragment instance, PurposeDetailViewModel model) {
    // The value is stored as given, null included, and replaces any model set earlier.
    instance.model = model;
  }
}

/*
 * Assigns a DidomiViewModel and a ButtonStyleProvider to a CategoryDetailsSheet through two static
 * setters that write the instance's model and themeProvider fields directly.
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
public final class PurposeCategoryFragmentMembersInjector implements MembersInjector<CategoryDetailsSheet> {
  @Override
  public void injectMembers(CategoryDetailsSheet instance) {
    // fields are set through the static inject methods
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeCategoryFragment.model")
  public static void injectModel(CategoryDetailsSheet instance, DidomiViewModel model) {
    // This is a plain field write with no null check, so passing null leaves the sheet without a
    // model until it is set again.
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeCategoryFragment.themeProvider")
  public static void injectThemeProvider(CategoryDetailsSheet instance,
      ButtonStyleProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}

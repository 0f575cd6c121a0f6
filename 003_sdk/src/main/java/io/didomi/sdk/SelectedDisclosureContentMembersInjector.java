/*
 * Dagger-style members injector for DeviceStorageDisclosureFragment. Its two static methods each
 * assign one field on an existing fragment instance, and the injectMembers override cannot be
 * used.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SelectedDisclosureContentMembersInjector implements MembersInjector<DeviceStorageDisclosureFragment> {
  @Override
  public void injectMembers(DeviceStorageDisclosureFragment instance) {
    // Fields are assigned through the static inject methods only.
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the theme provider straight into the fragment's field, so that field must be visible
   * from this package. The annotation records the target field as a string only.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.SelectedDisclosureContentFragment.themeProvider")
  public static void injectThemeProvider(DeviceStorageDisclosureFragment instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  /**
   * Same pattern as injectThemeProvider, for the view model field. The two calls are independent
   * and can run in either order.
   */
  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.SelectedDisclosureContentFragment.model")
  public static void injectModel(DeviceStorageDisclosureFragment instance,
      VendorStorageViewModel model) {
    instance.model = model;
  }
}

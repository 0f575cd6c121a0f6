/*
 * Dagger members injector for DeviceStorageDisclosureFragment that fills three of its fields, the
 * view model, the theme provider and the UI provider, through separate static setters. Each setter
 * writes its value straight into the field with no checks, so a null argument leaves the field
 * null. The setters can run in any order, and each one overwrites any earlier value.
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
public final class DeviceStorageDisclosureFragmentMembersInjector implements MembersInjector<DeviceStorageDisclosureFragment> {
  public DeviceStorageDisclosureFragmentMembersInjector() {
  }

  // Injection is only done through the static inject methods.
  @Override
  public void injectMembers(DeviceStorageDisclosureFragment instance) {
    throw new UnsupportedOperationException();
  }

  // The annotation names the exact field this setter fills; that is how the field is matched to
  // this method.
  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.DeviceStorageDisclosureFragment.model")
  public static void injectModel(DeviceStorageDisclosureFragment instance,
      VendorStorageViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.DeviceStorageDisclosureFragment.themeProvider")
  public static void injectThemeProvider(DeviceStorageDisclosureFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.vendors.mobile.DeviceStorageDisclosureFragment.uiProvider")
  public static void injectUiProvider(DeviceStorageDisclosureFragment instance,
      UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}

package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity;

@QualifierMetadata
@DaggerGenerated
public final class TVPreferencesDialogActivityMembersInjector implements MembersInjector<TVPreferencesDialogActivity> {
  /**
   * purposesModel and vendorsModel are separate fields of different types. Each method sets only
   * its own field and overwrites any earlier value.
   */
  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.purposesModel")
  public static void injectPurposesModel(TVPreferencesDialogActivity instance,
      PreferencesModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.vendorsModel")
  public static void injectVendorsModel(TVPreferencesDialogActivity instance,
      VendorDetailViewModel vendorsModel) {
    instance.vendorsModel = vendorsModel;
  }

  /**
   * The field must accept a ScreenStateController.
   */
  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.uiProvider")
  public static void injectUiProvider(TVPreferencesDialogActivity instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  /**
   * The field must accept a NoticeManager and stay reachable from this package.
   */
  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.navigationManager")
  public static void injectNavigationManager(TVPreferencesDialogActivity instance,
      NoticeManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}

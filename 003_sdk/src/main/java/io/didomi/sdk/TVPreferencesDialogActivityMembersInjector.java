/*
 * Fills four fields of TVPreferencesDialogActivity from four providers: two view models, a
 * ScreenStateController and a NoticeManager. create() and the constructor give the same injector.
 * injectMembers fetches each value and hands it to the matching static setter, which can also be
 * called on its own.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity;

@QualifierMetadata
@DaggerGenerated
public final class TVPreferencesDialogActivityMembersInjector implements MembersInjector<TVPreferencesDialogActivity> {
  private final Provider<PreferencesModel> purposesModelProvider;

  private final Provider<VendorDetailViewModel> vendorsModelProvider;

  /**
   * Named uiProvider rather than following the ...Provider pattern of the other fields, but it is
   * likewise a provider, not a ScreenStateController value.
   */
  private final Provider<ScreenStateController> uiProvider;

  private final Provider<NoticeManager> navigationManagerProvider;

  public TVPreferencesDialogActivityMembersInjector(Provider<PreferencesModel> purposesModelProvider,
      Provider<VendorDetailViewModel> vendorsModelProvider,
      Provider<ScreenStateController> uiProvider,
      Provider<NoticeManager> navigationManagerProvider) {
    this.purposesModelProvider = purposesModelProvider;
    this.vendorsModelProvider = vendorsModelProvider;
    this.uiProvider = uiProvider;
    this.navigationManagerProvider = navigationManagerProvider;
  }

  public static MembersInjector<TVPreferencesDialogActivity> create(
      Provider<PreferencesModel> purposesModelProvider,
      Provider<VendorDetailViewModel> vendorsModelProvider,
      Provider<ScreenStateController> uiProvider,
      Provider<NoticeManager> navigationManagerProvider) {
    return new TVPreferencesDialogActivityMembersInjector(purposesModelProvider, vendorsModelProvider, uiProvider, navigationManagerProvider);
  }

  /**
   * Fields are set in a fixed order: purposes model, vendors model, UI controller, navigation
   * manager. If a provider throws, the fields set before it keep their new values and the later
   * ones are left untouched.
   */
  @Override
  public void injectMembers(TVPreferencesDialogActivity instance) {
    injectPurposesModel(instance, purposesModelProvider.get());
    injectVendorsModel(instance, vendorsModelProvider.get());
    injectUiProvider(instance, uiProvider.get());
    injectNavigationManager(instance, navigationManagerProvider.get());
  }
  /**
   * Plain field write with no null check, so a null model from a caller is stored unchanged and
   * replaces any earlier value.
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

  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.uiProvider")
  public static void injectUiProvider(TVPreferencesDialogActivity instance,
      ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  /**
   * Stores the NoticeManager; the target field must be reachable from this package for the
   * assignment to compile.
   */
  @InjectedFieldSignature("io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity.navigationManager")
  public static void injectNavigationManager(TVPreferencesDialogActivity instance,
      NoticeManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}

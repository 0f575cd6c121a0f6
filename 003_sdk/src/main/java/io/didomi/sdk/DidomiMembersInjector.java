/*
 * Sets the dependencies of a Didomi instance one field at a time through static methods, each
 * assigning its argument straight into the named field. The instance-level injectMembers cannot be
 * used for this, so whoever wires the graph must call the static setters it needs. No order
 * between them is required, since none reads another field. Some parameter types differ from the
 * field names, for example configurationRepository receives an SdkConfigLoader, so match setters
 * by type when wiring.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The two qualifiers tell apart the two CoroutineDispatcher fields, which share a type;
 * injectIoDispatcher and injectMainDispatcher have identical parameter types, so swapping their
 * arguments would still compile.
 */
@QualifierMetadata({
    "io.didomi.sdk.core.annotation.IoDispatcher",
    "io.didomi.sdk.core.annotation.MainDispatcher"
})
@DaggerGenerated
public final class DidomiMembersInjector implements MembersInjector<Didomi> {
  // Calling this on any instance throws before any field is touched, so code that holds this class
  // only as a MembersInjector cannot inject a Didomi.
  @Override
  public void injectMembers(Didomi instance) {
    // Fields are set through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  // Each static setter writes directly into the field, so those Didomi fields must be visible from
  // this package; no null check is made, so a null argument is stored as is and any earlier value
  // is overwritten.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.apiEventsRepository")
  public static void injectApiEventsRepository(Didomi instance,
      ApiEventsRepository apiEventsRepository) {
    instance.apiEventsRepository = apiEventsRepository;
  }

  // The annotation string records the target field while the argument type is SdkConfigLoader;
  // both must stay in step with the field's declaration in Didomi.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.configurationRepository")
  public static void injectConfigurationRepository(Didomi instance,
      SdkConfigLoader configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.purposesTranslationsRepository")
  public static void injectPurposesTranslationsRepository(Didomi instance,
      PurposeTranslationsLoader purposesTranslationsRepository) {
    instance.purposesTranslationsRepository = purposesTranslationsRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.connectivityHelper")
  public static void injectConnectivityHelper(Didomi instance, ConnectivityHelper connectivityHelper) {
    instance.connectivityHelper = connectivityHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.consentRepository")
  public static void injectConsentRepository(Didomi instance, ConsentManager consentRepository) {
    instance.consentRepository = consentRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.contextHelper")
  public static void injectContextHelper(Didomi instance, DidomiConfigProvider contextHelper) {
    instance.contextHelper = contextHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.httpRequestHelper")
  public static void injectHttpRequestHelper(Didomi instance, HttpClient httpRequestHelper) {
    instance.httpRequestHelper = httpRequestHelper;
  }

  // languagesHelper is typed TranslationManager, the same type DetailsModelFactory takes as
  // translationManager; whether both get the same object depends on the provider binding.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.languagesHelper")
  public static void injectLanguagesHelper(Didomi instance, TranslationManager languagesHelper) {
    instance.languagesHelper = languagesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.remoteFilesHelper")
  public static void injectRemoteFilesHelper(Didomi instance, RemoteFilesHelper remoteFilesHelper) {
    instance.remoteFilesHelper = remoteFilesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.resourcesHelper")
  public static void injectResourcesHelper(Didomi instance, ResourcesHelper resourcesHelper) {
    instance.resourcesHelper = resourcesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.sharedPreferences")
  public static void injectSharedPreferences(Didomi instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.syncManager")
  public static void injectSyncManager(Didomi instance, UserSyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  // Stores a UserStatusLoader under multiUserSyncManager, a separate field from syncManager, which
  // injectSyncManager fills with a UserSyncManager.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.multiUserSyncManager")
  public static void injectMultiUserSyncManager(Didomi instance,
      UserStatusLoader multiUserSyncManager) {
    instance.multiUserSyncManager = multiUserSyncManager;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.iabStorageRepository")
  public static void injectIabStorageRepository(Didomi instance, ConsentStorage iabStorageRepository) {
    instance.iabStorageRepository = iabStorageRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.uiStateRepository")
  public static void injectUiStateRepository(Didomi instance, UiStateRepository uiStateRepository) {
    instance.uiStateRepository = uiStateRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.uiProvider")
  public static void injectUiProvider(Didomi instance, ScreenStateController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userChoicesInfoProvider")
  public static void injectUserChoicesInfoProvider(Didomi instance,
      ConsentStateHolder userChoicesInfoProvider) {
    instance.userChoicesInfoProvider = userChoicesInfoProvider;
  }

  // userStatusRepository takes a UserStatusManager, a different type from the UserStatusLoader
  // above, so the compiler keeps these two setters from being confused.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.userStatusRepository")
  public static void injectUserStatusRepository(Didomi instance,
      UserStatusManager userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userRepository")
  public static void injectUserRepository(Didomi instance, UserIdStore userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userStorageRepository")
  public static void injectUserStorageRepository(Didomi instance,
      ConsentStorageManager userStorageRepository) {
    instance.userStorageRepository = userStorageRepository;
  }

  // vendorRepository receives a ConsentDataRepository and dcsRepository below it receives a
  // DcsManager; each setter handles exactly one field, so a new Didomi field needs its own setter
  // here.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.vendorRepository")
  public static void injectVendorRepository(Didomi instance, ConsentDataRepository vendorRepository) {
    instance.vendorRepository = vendorRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.navigationManager")
  public static void injectNavigationManager(Didomi instance, NoticeManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.dcsRepository")
  public static void injectDcsRepository(Didomi instance, DcsManager dcsRepository) {
    instance.dcsRepository = dcsRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.tokenRepository")
  public static void injectTokenRepository(Didomi instance,
      ConsentTokenManager tokenRepository) {
    instance.tokenRepository = tokenRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.ioDispatcher")
  public static void injectIoDispatcher(Didomi instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.mainDispatcher")
  public static void injectMainDispatcher(Didomi instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}

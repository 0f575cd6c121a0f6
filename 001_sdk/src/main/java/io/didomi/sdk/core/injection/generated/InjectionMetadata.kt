/*
 * Copies dependencies from a DiContainer2 into the assignable properties of SDK objects (mostly
 * fragments and activities), one inject function per target class. INJECTORS connects the two
 * halves: code that holds only an object and its Class can find the lambda, which casts the object
 * and calls the matching inject function. Each inject function asks the container for one type per
 * property and assigns the result. Nothing is stored here between calls, so whether two targets
 * share an instance depends only on how the container resolves that class.
 */
package io.didomi.sdk.core.injection.generated

import android.content.SharedPreferences
import io.didomi.sdk.ConsentNoticeBottomFragment
import io.didomi.sdk.ConsentNoticePopupFragment
import io.didomi.sdk.AdditionalDataProcessingDetailFragment
import io.didomi.sdk.ConfigLoader
import io.didomi.sdk.DeviceStorageDisclosureFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.HttpRequestClient
import io.didomi.sdk.ConsentDataStore
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ConsentStore2
import io.didomi.sdk.ConsentTokenStorage
import io.didomi.sdk.ConsentPartnersManager
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DcsManager
import io.didomi.sdk.JavaScriptEngine
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.LocalizedResourceProvider
import io.didomi.sdk.MultiUserStorage
import io.didomi.sdk.NetworkConnectivityMonitor
import io.didomi.sdk.NoticeController
import io.didomi.sdk.PurposeCategoryFragment
import io.didomi.sdk.PurposeDetailFragment
import io.didomi.sdk.PurposeVendorsFragment
import io.didomi.sdk.PurposesFragment
import io.didomi.sdk.PurposesTranslationsLoader
import io.didomi.sdk.RemoteFileCache
import io.didomi.sdk.SdkUserStatusLoader
import io.didomi.sdk.SelectedDisclosureContentFragment
import io.didomi.sdk.StorageDisclosureFragment
import io.didomi.sdk.SyncManager
import io.didomi.sdk.TcfStorage
import io.didomi.sdk.TvPurposeCategoryFragment
import io.didomi.sdk.TvPurposesFragment
import io.didomi.sdk.TvVendorsFragment
import io.didomi.sdk.UIStateRepository
import io.didomi.sdk.UiProvider
import io.didomi.sdk.UserInfoFragment
import io.didomi.sdk.UserIdStore
import io.didomi.sdk.UserStatusManager
import io.didomi.sdk.VendorDetailFragment
import io.didomi.sdk.VendorsFragment
import io.didomi.sdk.WebViewUiFragment
import io.didomi.sdk.ThemeStyleProvider
import io.didomi.sdk.UsageMetricsTracker
import io.didomi.sdk.DiContainer2
import io.didomi.sdk.apiEvents.ApiEventsManager
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.annotation.MainDispatcher
import io.didomi.sdk.notice.ctv.TvConsentNoticeFragment
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import io.didomi.sdk.ui.activity.JsonLayoutActivity
import kotlinx.coroutines.CoroutineDispatcher

object InjectionMetadata {
  // Maps each injectable class to the function that sets its dependencies from the container.
  @JvmField
  val INJECTORS: Map<Class<*>, (Any, DiContainer2) -> Unit> =
    mapOf(
      Didomi::class.java to { t: Any, c: DiContainer2 -> injectDidomi(t as Didomi, c) },
      TvConsentNoticeFragment::class.java to { t: Any, c: DiContainer2 ->
        injectTVConsentNoticeFragment(t as TvConsentNoticeFragment, c)
      },
      ConsentNoticeBottomFragment::class.java to { t: Any, c: DiContainer2 ->
        injectConsentNoticeBottomFragment(t as ConsentNoticeBottomFragment, c)
      },
      ConsentNoticePopupFragment::class.java to { t: Any, c: DiContainer2 ->
        injectConsentNoticePopupFragment(t as ConsentNoticePopupFragment, c)
      },
      TVPreferencesDialogActivity::class.java to { t: Any, c: DiContainer2 ->
        injectTVPreferencesDialogActivity(t as TVPreferencesDialogActivity, c)
      },
      TvPurposeCategoryFragment::class.java to { t: Any, c: DiContainer2 ->
        injectTVPurposeCategoryFragment(t as TvPurposeCategoryFragment, c)
      },
      TvPurposesFragment::class.java to { t: Any, c: DiContainer2 ->
        injectTVPurposesFragment(t as TvPurposesFragment, c)
      },
      AdditionalDataProcessingDetailFragment::class.java to { t: Any, c: DiContainer2 ->
        injectAdditionalDataProcessingDetailFragment(
          t as AdditionalDataProcessingDetailFragment,
          c,
        )
      },
      PurposeCategoryFragment::class.java to { t: Any, c: DiContainer2 ->
        injectPurposeCategoryFragment(t as PurposeCategoryFragment, c)
      },
      PurposeDetailFragment::class.java to { t: Any, c: DiContainer2 ->
        injectPurposeDetailFragment(t as PurposeDetailFragment, c)
      },
      PurposeVendorsFragment::class.java to { t: Any, c: DiContainer2 ->
        injectPurposeVendorsFragment(t as PurposeVendorsFragment, c)
      },
      PurposesFragment::class.java to { t: Any, c: DiContainer2 -> injectPurposesFragment(t as PurposesFragment, c) },
      StorageDisclosureFragment::class.java to { t: Any, c: DiContainer2 ->
        injectSdkStorageDisclosureFragment(t as StorageDisclosureFragment, c)
      },
      JsonLayoutActivity::class.java to { t: Any, c: DiContainer2 ->
        injectJsonLayoutActivity(t as JsonLayoutActivity, c)
      },
      UserInfoFragment::class.java to { t: Any, c: DiContainer2 -> injectUserInfoFragment(t as UserInfoFragment, c) },
      TvVendorsFragment::class.java to { t: Any, c: DiContainer2 ->
        injectTVVendorsFragment(t as TvVendorsFragment, c)
      },
      DeviceStorageDisclosureFragment::class.java to { t: Any, c: DiContainer2 ->
        injectDeviceStorageDisclosureFragment(t as DeviceStorageDisclosureFragment, c)
      },
      SelectedDisclosureContentFragment::class.java to { t: Any, c: DiContainer2 ->
        injectSelectedDisclosureContentFragment(t as SelectedDisclosureContentFragment, c)
      },
      VendorDetailFragment::class.java to { t: Any, c: DiContainer2 ->
        injectVendorDetailFragment(t as VendorDetailFragment, c)
      },
      VendorsFragment::class.java to { t: Any, c: DiContainer2 -> injectVendorsFragment(t as VendorsFragment, c) },
      WebViewUiFragment::class.java to { t: Any, c: DiContainer2 ->
        injectWebViewUIFragment(t as WebViewUiFragment, c)
      },
    )

  /**
   * This target gets the largest set: 27 plain getInstance lookups plus two qualified dispatchers.
   * Several property names differ from the type requested (gcmRepository receives
   * ConsentPartnersManager, userChoicesInfoProvider receives ConsentStore2, vendorRepository
   * receives ConsentDataStore). When renaming either side, keep each property paired with the
   * class whose instance its declared type accepts.
   */
  fun injectDidomi(target: Didomi, container: DiContainer2) {
    target.apiEventsRepository = container.getInstance(ApiEventsManager::class.java)
    target.metricsApiEventsRepository = container.getInstance(UsageMetricsTracker::class.java)
    target.configurationRepository = container.getInstance(ConfigLoader::class.java)
    target.purposesTranslationsRepository = container.getInstance(PurposesTranslationsLoader::class.java)
    target.connectivityHelper = container.getInstance(NetworkConnectivityMonitor::class.java)
    target.consentRepository = container.getInstance(ConsentRepository::class.java)
    target.contextHelper = container.getInstance(ContextHelper::class.java)
    target.gcmRepository = container.getInstance(ConsentPartnersManager::class.java)
    target.httpRequestHelper = container.getInstance(HttpRequestClient::class.java)
    target.languagesHelper = container.getInstance(LanguagesHelper::class.java)
    target.remoteFilesHelper = container.getInstance(RemoteFileCache::class.java)
    target.resourcesHelper = container.getInstance(LocalizedResourceProvider::class.java)
    // The Android SharedPreferences interface is requested by type, just like the SDK classes.
    // Whatever instance the container binds to that interface is the one assigned.
    target.sharedPreferences = container.getInstance(SharedPreferences::class.java)
    target.syncManager = container.getInstance(SyncManager::class.java)
    target.multiUserSyncManager = container.getInstance(SdkUserStatusLoader::class.java)
    target.iabStorageRepository = container.getInstance(TcfStorage::class.java)
    target.uiStateRepository = container.getInstance(UIStateRepository::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.userChoicesInfoProvider = container.getInstance(ConsentStore2::class.java)
    target.userStatusRepository = container.getInstance(UserStatusManager::class.java)
    target.userRepository = container.getInstance(UserIdStore::class.java)
    target.userStorageRepository = container.getInstance(MultiUserStorage::class.java)
    target.vendorRepository = container.getInstance(ConsentDataStore::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
    target.dcsRepository = container.getInstance(DcsManager::class.java)
    target.tokenRepository = container.getInstance(ConsentTokenStorage::class.java)
    target.javaScriptEngine = container.getInstance(JavaScriptEngine::class.java)
    // Both dispatchers have the type CoroutineDispatcher, so a type-only lookup could not tell
    // them apart. The annotation class passed as the second argument selects the binding:
    // IoDispatcher here and MainDispatcher below. Swapping the two qualifiers would still compile
    // but would hand each property the other dispatcher.
    target.ioDispatcher =
      container.getQualifiedInstance<CoroutineDispatcher>(CoroutineDispatcher::class.java, IoDispatcher::class.java)
    target.mainDispatcher =
      container.getQualifiedInstance<CoroutineDispatcher>(CoroutineDispatcher::class.java, MainDispatcher::class.java)
  }

  /**
   * Registered under TvConsentNoticeFragment even though the function name uses different
   * capitalisation. It sets only uiProvider and navigationManager, and any other property of the
   * target keeps the value it already had.
   */
  fun injectTVConsentNoticeFragment(target: TvConsentNoticeFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
  }

  /**
   * Requests the same three types as the popup variant below. The TV notice function above differs
   * by leaving out ThemeStyleProvider.
   */
  fun injectConsentNoticeBottomFragment(target: ConsentNoticeBottomFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }

  /**
   * Assigns the same properties as the bottom variant, only in a different order.
   */
  fun injectConsentNoticePopupFragment(target: ConsentNoticePopupFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
  }

  /**
   * Activity target that needs the same two types as the TV notice fragment: uiProvider and
   * navigationManager.
   */
  fun injectTVPreferencesDialogActivity(target: TVPreferencesDialogActivity, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
  }

  /**
   * TV category screens receive only uiProvider, while the non-TV PurposeCategoryFragment below
   * receives only themeProvider.
   */
  fun injectTVPurposeCategoryFragment(target: TvPurposeCategoryFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Like the other TV screen targets, only uiProvider is set here.
   */
  fun injectTVPurposesFragment(target: TvPurposesFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Parameters are split across lines only for length; the function still assigns the usual
   * themeProvider and uiProvider pair.
   */
  fun injectAdditionalDataProcessingDetailFragment(
    target: AdditionalDataProcessingDetailFragment,
    container: DiContainer2,
  ) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Only themeProvider is assigned; uiProvider and navigationManager are left as they were.
   */
  fun injectPurposeCategoryFragment(target: PurposeCategoryFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }

  /**
   * Same single assignment as injectPurposeCategoryFragment.
   */
  fun injectPurposeDetailFragment(target: PurposeDetailFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }

  /**
   * Same themeProvider and uiProvider pair as the disclosure and vendor functions.
   */
  fun injectPurposeVendorsFragment(target: PurposeVendorsFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Pairs themeProvider with navigationManager rather than uiProvider, unlike the other non-TV
   * list screens here.
   */
  fun injectPurposesFragment(target: PurposesFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.navigationManager = container.getInstance(NoticeController::class.java)
  }

  /**
   * Named with an Sdk prefix but registered in INJECTORS for StorageDisclosureFragment.
   * DeviceStorageDisclosureFragment has its own entry and function below, so each class receives
   * only its own listed assignments.
   */
  fun injectSdkStorageDisclosureFragment(target: StorageDisclosureFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Requests ConfigLoader and LanguagesHelper into properties with the same names the first inject
   * function uses. Whether both targets end up with one shared instance depends on the container's
   * binding for each class.
   */
  fun injectJsonLayoutActivity(target: JsonLayoutActivity, container: DiContainer2) {
    target.configurationRepository = container.getInstance(ConfigLoader::class.java)
    target.languagesHelper = container.getInstance(LanguagesHelper::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * One assignment only; the target gets no uiProvider from here.
   */
  fun injectUserInfoFragment(target: UserInfoFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }

  /**
   * TV vendor list gets only uiProvider, while the non-TV VendorsFragment also gets themeProvider.
   */
  fun injectTVVendorsFragment(target: TvVendorsFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Same two types as injectSdkStorageDisclosureFragment, but kept as a separate entry because
   * keys match exact classes.
   */
  fun injectDeviceStorageDisclosureFragment(target: DeviceStorageDisclosureFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Only themeProvider, unlike the other disclosure functions, which also set uiProvider.
   */
  fun injectSelectedDisclosureContentFragment(target: SelectedDisclosureContentFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }

  /**
   * Detail screen with the same pair of assignments as the vendor list below.
   */
  fun injectVendorDetailFragment(target: VendorDetailFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Themed list screen: themeProvider plus uiProvider.
   */
  fun injectVendorsFragment(target: VendorsFragment, container: DiContainer2) {
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
    target.uiProvider = container.getInstance(UiProvider::class.java)
  }

  /**
   * Adding another injectable class takes both a function like this one and a new Class key in
   * INJECTORS, since nothing else here links the two.
   */
  fun injectWebViewUIFragment(target: WebViewUiFragment, container: DiContainer2) {
    target.uiProvider = container.getInstance(UiProvider::class.java)
    target.themeProvider = container.getInstance(ThemeStyleProvider::class.java)
  }
}

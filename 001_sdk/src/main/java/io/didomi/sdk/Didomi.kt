/*
 * A lazily created singleton that fronts the whole consent SDK. initialize marks a run in progress
 * under the lock, validates the parameters, builds the graph with repositories created here, then
 * injects the fields and runs the startup hooks on an IO coroutine. Success or failure updates the
 * ready and in-progress flags under that same lock and copies out the queued callbacks. It then
 * emits a ReadyEvent or the error event and posts the callbacks to the main thread. Public methods
 * either throw through checkReady or quietly return while not ready, because the injected lateinit
 * fields stay unset until injection.
 */
package io.didomi.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import io.didomi.sdk.TCF.TCFRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.consent.UserStatusParameters
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.core.injection.DidomiComponent
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.core.injection.module.CoroutinesModule
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.lifecycle.DidomiLifecycleHandler
import io.didomi.sdk.location.CountryHelper
import io.didomi.sdk.models.UserStatus
import io.didomi.sdk.models.extension.getDisabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getDisabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getDisabledPurposeIds
import io.didomi.sdk.models.extension.getDisabledVendorIds
import io.didomi.sdk.models.extension.getEnabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getEnabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getEnabledPurposeIds
import io.didomi.sdk.models.extension.getEnabledVendorIds
import io.didomi.sdk.receivers.LanguageReceiver
import io.didomi.sdk.remote.ConnectivityHelper
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.remote.RemoteFilesHelper
import io.didomi.sdk.remote.WebViewHelper
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.ui.UIStateRepository
import io.didomi.sdk.user.OrganizationUserRepository
import io.didomi.sdk.user.UserRepository
import io.didomi.sdk.user.sync.SyncRepository
import io.didomi.sdk.user.sync.model.SyncParams
import io.didomi.sdk.utils.UserChoicesInfoProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point of the SDK. The host app calls [initialize] once (from its Application), then uses
 * the notice, preferences and consent methods once the SDK is ready ([onReady]).
 *
 * The fields marked [Inject] are filled by the dependency graph (see Didomi_MembersInjector) when
 * [initialize] has built it.
 */
@Keep
class Didomi private constructor() {

    /* Filled by the graph (Didomi_MembersInjector) */

    @Inject
    internal lateinit var apiEventsRepository: ApiEventsRepository

    @Inject
    internal lateinit var configurationRepository: ConfigurationRepository

    @Inject
    internal lateinit var connectivityHelper: ConnectivityHelper

    @Inject
    internal lateinit var consentRepository: ConsentRepository

    @Inject
    internal lateinit var contextHelper: ContextHelper

    @Inject
    internal lateinit var countryHelper: CountryHelper

    @Inject
    internal lateinit var didomiInitializeParameters: DidomiInitializeParameters

    @Inject
    internal lateinit var httpRequestHelper: HttpRequestHelper

    @Inject
    internal lateinit var languagesHelper: LanguagesHelper

    @Inject
    internal lateinit var languageReceiver: LanguageReceiver

    @Inject
    internal lateinit var remoteFilesHelper: RemoteFilesHelper

    @Inject
    internal lateinit var resourcesHelper: ResourcesHelper

    @Inject
    internal lateinit var sharedPreferences: SharedPreferences

    /**
     * Null when sync is disabled in the configuration.
     */
    @JvmField
    @Inject
    internal var syncRepository: SyncRepository? = null

    @Inject
    internal lateinit var tcfRepository: TCFRepository

    @Inject
    internal lateinit var uiStateRepository: UIStateRepository

    @Inject
    internal lateinit var uiProvider: UIProvider

    @Inject
    internal lateinit var userChoicesInfoProvider: UserChoicesInfoProvider

    @Inject
    internal lateinit var userStatusRepository: UserStatusRepository

    @Inject
    internal lateinit var userRepository: UserRepository

    @Inject
    internal lateinit var vendorRepository: VendorRepository

    /* Created before the graph, handed to it */

    /**
     * Created at the first use so that listeners can be added before [initialize]; the graph
     * receives this instance.
     */
    internal val eventsRepository: EventsRepository by lazy { EventsRepository() }

    /**
     * Replaced by a new instance on every initialize call, so a userAuth set before a repeated
     * initialize is not carried into the new graph. setUser and clearUser need initialize to have
     * run at least once, because reading an unset lateinit property throws.
     */
    internal lateinit var organizationUserRepository: OrganizationUserRepository
        private set

    /**
     * The dependency graph built by [initialize].
     */
    internal val component: DidomiComponent
        get() = DidomiComponentProvider.component

    /**
     * Factory of the view models of other UI versions; the graph of this version injects its view
     * models itself, so none is set by the SDK.
     */
    var viewModelFactory: ViewModelProvider.Factory? = null
        internal set

    /**
     * Drawable shown as logo in the notice and the preferences (0: no logo).
     */
    @DrawableRes
    var logoResourceId: Int = 0

    /**
     * Built together with the singleton rather than by the graph, so setupUI can attach an
     * activity before initialize or readiness.
     */
    private val lifecycleHandler = DidomiLifecycleHandler()

    /**
     * Guards every change to ready and isInitializeInProgress and every access to the two callback
     * lists, so registering a callback and finishing initialization cannot interleave.
     */
    private val lock = Any()

    /**
     * Written only inside synchronized blocks. It is volatile so that isReady, checkReady and the
     * UI methods can read it without taking the lock.
     */
    @Volatile
    private var ready = false

    /**
     * True from the start of [initialize] until the SDK is ready or has failed.
     */
    @Volatile
    var isInitializeInProgress = false
        private set

    /**
     * Plain lists that are only touched under the lock. A failed run clears errorCallbacks but
     * keeps readyCallbacks, so an onReady callback registered before a failure still runs after a
     * later successful initialize.
     */
    private val readyCallbacks = mutableListOf<DidomiCallable>()
    private val errorCallbacks = mutableListOf<DidomiCallable>()

    /* Start */

    /**
     * Initialize the SDK: validate the parameters, build the dependency graph, load the
     * configuration in the background, then become ready (ready event and [onReady] callbacks) or
     * fail (error event and [onError] callbacks).
     *
     * @param application The host application.
     * @param parameters The initialization parameters.
     */
    @Throws(Exception::class)
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        // The check and the set happen in one synchronized block, so two concurrent calls cannot
        // both start a run. Setting ready back to false means that re-initializing an SDK that is
        // already ready makes checkReady throw until the new run ends.
        synchronized(lock) {
            if (isInitializeInProgress) {
                Log.w("Didomi SDK initialization is already in progress")
                return
            }
            isInitializeInProgress = true
            ready = false
        }

        try {
            // Only a DidomiException is turned into a failure here, before any graph is built.
            // Clearing isInitializeInProgress in onInitializationFailed lets a later call try
            // again.
            parameters.validate()
        } catch (e: DidomiException) {
            Log.e("Invalid Didomi initialization parameters", e)
            onInitializationFailed(e.toEvent())
            return
        }

        val context = application.applicationContext
        organizationUserRepository = OrganizationUserRepository()
        // The graph is given the same eventsRepository that listeners may already have joined, so
        // they receive the ReadyEvent or error event of this run.
        DidomiComponentProvider.build(context, eventsRepository, organizationUserRepository, parameters)

        // Building the objects loads the configuration (network and files): done off the main
        // thread, on the IO dispatcher of the graph, so that it does not wait for the file
        // downloads queued on the SDK executor
        CoroutineScope(CoroutinesModule.providesIoDispatcher()).launch {
            try {
                // onGraphInjected sits inside the same try as the injection, so an exception from
                // receiver registration, TCF storage or the page view event also fails
                // initialization.
                component.inject(this@Didomi)
                onGraphInjected(context)
            } catch (e: Exception) {
                Log.e("Unable to initialize the Didomi SDK", e)
                // An exception that is already a DidomiException keeps its own error type. Any
                // other exception is wrapped as INITIALIZATION_ERROR, with its message or a fixed
                // fallback text.
                val error = e as? DidomiException
                    ?: DidomiException(e.message ?: "Unable to initialize the Didomi SDK", ErrorType.INITIALIZATION_ERROR, e)
                onInitializationFailed(error.toEvent())
                return@launch
            }
            // Placed outside the try, so an exception thrown by a ready listener is never reported
            // as an initialization failure after ready has already been set.
            onInitializationSucceeded()
        }
    }

    /**
     * Hands the loaded graph to the parts that work from the start: receivers, TCF storage,
     * language, sync and the page view API event.
     */
    private fun onGraphInjected(context: Context) {
        // Both receivers are registered on the application context: one for connectivity changes
        // and one for device locale changes, the latter leading to onLocaleChanged.
        context.registerReceiver(connectivityHelper, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        context.registerReceiver(languageReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        // Translations are refreshed only when updateSelectedLanguage reports that the selection
        // was applied.
        didomiInitializeParameters.languageCode?.let {
            if (languagesHelper.updateSelectedLanguage(it)) vendorRepository.updateTranslations(languagesHelper)
        }

        tcfRepository.setCMPPresent(sharedPreferences)
        // Calls isRegulationApplicable directly instead of isConsentRequired, because ready is
        // still false at this point and checkReady would throw.
        tcfRepository.setSubjectToGDPR(sharedPreferences, isRegulationApplicable())
        consentRepository.saveLIInTCFStatusIfRequired()

        // One page view API event is sent for each initialization run that reaches this point.
        apiEventsRepository.triggerPageViewEvent()
    }

    private fun onInitializationSucceeded() {
        val callbacks: List<DidomiCallable>
        // The flags are flipped and the list is copied inside the lock, but the event and the
        // callbacks run outside it, so host code never runs while the lock is held. errorCallbacks
        // is cleared so those callbacks cannot fire for a later run.
        synchronized(lock) {
            ready = true
            isInitializeInProgress = false
            callbacks = readyCallbacks.toList()
            readyCallbacks.clear()
            errorCallbacks.clear()
        }
        // The ReadyEvent is delivered on the IO coroutine's thread, before the callbacks are
        // posted to the main thread.
        eventsRepository.triggerEvent(ReadyEvent())
        runOnMainThread(callbacks)
    }

    private fun onInitializationFailed(event: ErrorEvent) {
        val callbacks: List<DidomiCallable>
        synchronized(lock) {
            ready = false
            isInitializeInProgress = false
            // readyCallbacks is left untouched, so those callbacks wait for a later successful
            // run.
            callbacks = errorCallbacks.toList()
            errorCallbacks.clear()
        }
        eventsRepository.triggerEvent(event)
        runOnMainThread(callbacks)
    }

    private fun runOnMainThread(callbacks: List<DidomiCallable>) {
        if (callbacks.isEmpty()) return
        // All callbacks go into one main-thread post and run in their registration order. If one
        // throws, the exception is logged and the rest still run. An empty list posts nothing.
        Handler(Looper.getMainLooper()).post {
            callbacks.forEach { callback ->
                try {
                    callback.call()
                } catch (e: Exception) {
                    Log.e("Error while running a Didomi callback", e)
                }
            }
        }
    }

    /**
     * @return true once the SDK has been initialized with success.
     */
    fun isReady(): Boolean = ready

    /**
     * Run the callback (on the main thread) once the SDK is ready, at once if it already is.
     */
    fun onReady(callback: DidomiCallable) {
        synchronized(lock) {
            // Checked and added under the lock, so a callback cannot slip in after
            // onInitializationSucceeded has copied the list, where it would never run.
            if (!ready) {
                readyCallbacks.add(callback)
                return
            }
        }
        // Even when the SDK is already ready and the caller is on the main thread, the callback is
        // posted and never runs synchronously.
        runOnMainThread(listOf(callback))
    }

    /**
     * Kotlin form of [onReady].
     */
    fun onReady(callback: () -> Unit) {
        onReady(object : DidomiCallable {
            override fun call() = callback()
        })
    }

    /**
     * Run the callback (on the main thread) if the initialization fails.
     */
    fun onError(callback: DidomiCallable) {
        synchronized(lock) {
            // Callbacks are accepted whenever the SDK is not ready, even if no run is in progress;
            // they then wait for the next failure. Once the SDK is ready they are dropped without
            // being run.
            if (isInitializeInProgress || !ready) {
                errorCallbacks.add(callback)
            }
        }
    }

    @Throws(DidomiNotReadyException::class)
    private fun checkReady() {
        // Public getters and setters throw here instead of reaching lateinit fields that injection
        // has not filled yet.
        if (!ready) {
            throw DidomiNotReadyException()
        }
    }

    /* Events */

    /**
     * Add a listener of the SDK events (ready, error, notice, preferences, consent, sync).
     */
    fun addEventListener(listener: EventListener) {
        eventsRepository.addEventListener(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventsRepository.removeEventListener(listener)
    }

    /* UI */

    /**
     * Attach the current activity: the notice is then shown automatically when needed (once the SDK
     * is ready) and the UI is kept across the activity lifecycle.
     */
    fun setupUI(activity: FragmentActivity?) {
        // A null activity is ignored. This method does not require the SDK to be ready.
        activity ?: return
        lifecycleHandler.attachActivity(activity)
    }

    internal fun getDidomiViewModelStore(activity: FragmentActivity): ViewModelStore {
        return lifecycleHandler.getViewModelStore(activity)
    }

    /**
     * Show the consent notice if consent should be collected for the user.
     */
    fun showNotice(activity: FragmentActivity?) {
        // The not-ready case is logged and skipped here, which keeps shouldConsentBeCollected from
        // throwing DidomiNotReadyException to the caller.
        if (!ready) {
            Log.w("Didomi SDK is not ready, the notice cannot be shown")
            return
        }
        if (shouldConsentBeCollected()) {
            forceShowNotice(activity)
        }
    }

    /**
     * Show the consent notice whatever the user status.
     */
    fun forceShowNotice(activity: FragmentActivity?) {
        if (!ready) {
            Log.w("Didomi SDK is not ready, the notice cannot be shown")
            return
        }
        if (activity == null) {
            Log.w("No activity given, the notice cannot be shown")
            return
        }
        // An existing notice stops a second notice and a duplicate ShowNoticeEvent and
        // consent-asked API event.
        if (uiProvider.hasNotice()) return
        uiProvider.createNotice(activity, configurationRepository.appConfiguration)
        eventsRepository.triggerEvent(ShowNoticeEvent())
        // Sends the IDs of the required purposes and vendors, split into consent and legitimate
        // interest, with "popup" as the source.
        apiEventsRepository.triggerConsentAskedEvent(
            vendorRepository.requiredPurposesConsentIds,
            vendorRepository.requiredPurposeLegIntIds,
            vendorRepository.requiredVendorConsentIds,
            vendorRepository.requiredVendorLegIntIds,
            "popup"
        )
    }

    fun hideNotice() {
        // A no-op when nothing is shown, so HideNoticeEvent fires only when a notice is actually
        // removed.
        if (!ready || !uiProvider.hasNotice()) return
        uiProvider.removeNotice()
        eventsRepository.triggerEvent(HideNoticeEvent())
    }

    /**
     * ready is checked first, so uiProvider is never read before injection has set it.
     */
    fun isNoticeVisible(): Boolean = ready && uiProvider.hasNotice()

    /**
     * Show the preferences screen, on the purposes or, with [VIEW_VENDORS], on the vendors.
     */
    @JvmOverloads
    fun showPreferences(activity: FragmentActivity?, view: String = VIEW_PURPOSES) {
        if (!ready) {
            Log.w("Didomi SDK is not ready, the preferences cannot be shown")
            return
        }
        if (activity == null) {
            Log.w("No activity given, the preferences cannot be shown")
            return
        }
        if (uiProvider.hasPreferences()) return
        // Only VIEW_VENDORS opens the vendors screen; any other string, including unknown values,
        // opens the purposes screen.
        uiProvider.createPreferences(activity, view == VIEW_VENDORS)
        eventsRepository.triggerEvent(ShowPreferencesEvent())
    }

    fun hidePreferences() {
        if (!ready || !uiProvider.hasPreferences()) return
        uiProvider.removePreferences()
        eventsRepository.triggerEvent(HidePreferencesEvent())
        // A reopened screen starts from the stored choices
        userChoicesInfoProvider.reset()
    }

    fun isPreferencesVisible(): Boolean = ready && uiProvider.hasPreferences()

    /* Consent state */

    /**
     * @return true if the regulation applies to the user: everywhere, in a GDPR country (the
     * given or detected one), or when the country is unknown and the configuration says so.
     */
    @Throws(DidomiNotReadyException::class)
    fun isConsentRequired(): Boolean {
        checkReady()
        return isRegulationApplicable()
    }

    private fun isRegulationApplicable(): Boolean {
        val app = configurationRepository.appConfiguration.app
        // Checked in order: the global flag, then the country given at initialization ahead of the
        // detected one, then the configured default when neither exists. For example, with the
        // global flag off and no given or detected code, the result is gdprAppliesWhenUnknown.
        // With a detected code that appears in gdprCountryCodes, the result is true.
        if (app.gdprAppliesGlobally) return true
        val countryCode = didomiInitializeParameters.countryCode ?: countryHelper.getCode()
            ?: return app.gdprAppliesWhenUnknown
        return configurationRepository.sdkConfiguration.gdprCountryCodes.contains(countryCode)
    }

    /**
     * @return true if a status is missing for a required purpose or vendor.
     */
    @get:Throws(DidomiNotReadyException::class)
    val isUserStatusPartial: Boolean
        get() {
            checkReady()
            // Partial when either check fails: some required purpose or vendor lacks a consent
            // status, or lacks a legitimate interest status.
            return !consentRepository.hasAllConsentStatus(
                vendorRepository.requiredPurposesConsent,
                vendorRepository.requiredVendorsConsent
            ) || !consentRepository.hasAllLegitimateInterestStatus(
                vendorRepository.requiredPurposesLegInt,
                vendorRepository.requiredVendorsLegInt
            )
        }

    /**
     * @return true if the consent should be collected: the regulation applies, the user status is
     * partial and either no choice was ever made or the last one is old enough to ask again.
     */
    @Throws(DidomiNotReadyException::class)
    fun shouldConsentBeCollected(): Boolean {
        // Evaluation short-circuits from left to right. For example, if the regulation applies and
        // a required vendor has no status, but an earlier choice exists and
        // numberOfDaysHasExceeded returns false, the result is false and showNotice shows nothing.
        return isConsentRequired() && isUserStatusPartial &&
            (!consentRepository.hasAnyConsentStatus() || consentRepository.numberOfDaysHasExceeded())
    }

    @Throws(DidomiNotReadyException::class)
    fun getUserConsentStatusForVendor(vendorId: String): ConsentStatus {
        checkReady()
        return consentRepository.getUserConsentStatusForVendor(vendorId)
    }

    @Throws(DidomiNotReadyException::class)
    fun getUserConsentStatusForPurpose(purposeId: String): ConsentStatus {
        checkReady()
        return consentRepository.getUserConsentStatusForPurpose(purposeId)
    }

    /**
     * @return the whole user status (purposes, vendors, consent strings).
     */
    @Throws(DidomiNotReadyException::class)
    fun getUserStatus(): UserStatus {
        checkReady()
        return userStatusRepository.userConsentStatus
    }

    /**
     * Set the user status by purpose and vendor IDs.
     *
     * @return true if the status has changed.
     */
    @Throws(DidomiNotReadyException::class)
    fun setUserConsentStatus(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledLegitimatePurposeIds: Set<String>,
        disabledLegitimatePurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>,
        enabledLegIntVendorIds: Set<String>,
        disabledLegIntVendorIds: Set<String>
    ): Boolean {
        checkReady()
        // The API and SDK event repositories are passed along with the choices, and "external" is
        // given as the source. The result reports whether anything changed.
        return consentRepository.setUserStatus(
            UserStatusParameters(
                enabledPurposeIds,
                disabledPurposeIds,
                enabledLegitimatePurposeIds,
                disabledLegitimatePurposeIds,
                enabledVendorIds,
                disabledVendorIds,
                enabledLegIntVendorIds,
                disabledLegIntVendorIds,
                true,
                "external"
            ),
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Agree or disagree to all purposes and vendors at once.
     *
     * @return true if the status has changed.
     */
    @Throws(DidomiNotReadyException::class)
    fun setUserStatus(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean
    ): Boolean {
        checkReady()
        // Applies one Boolean to each of the four groups: purposes and vendors, each for consent
        // and for legitimate interest.
        return consentRepository.setUserStatus(
            purposesConsentStatus,
            purposesLIStatus,
            vendorsConsentStatus,
            vendorsLIStatus,
            "external",
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Reset the consent of the user to its default (no choice made).
     */
    @Throws(DidomiNotReadyException::class)
    fun reset() {
        checkReady()
        // Only the stored consent token is reset; no notice is shown and no UI changes.
        consentRepository.resetConsentToken()
    }

    /* Language */

    /**
     * Select the language of the UI.
     *
     * @return true if the language is enabled and was selected.
     */
    @Throws(DidomiNotReadyException::class)
    fun updateSelectedLanguage(languageCode: String): Boolean {
        checkReady()
        // Returns the selection result unchanged, and refreshes vendor translations only when that
        // result is true.
        return languagesHelper.updateSelectedLanguage(languageCode).also { if (it) vendorRepository.updateTranslations(languagesHelper) }
    }

    /**
     * Called by [LanguageReceiver] when the device locale changes: without a language chosen by the
     * host app, the language is selected again from the device locale.
     */
    internal fun onLocaleChanged() {
        // Skipped before readiness, because the injected fields are not set yet, and skipped when
        // initialize fixed a language, so the device locale never overrides it.
        if (!ready || didomiInitializeParameters.languageCode != null) return
        languagesHelper.resetLanguage()
        vendorRepository.updateTranslations(languagesHelper)
    }

    /* User (login and sync) */

    /**
     * Set the organization user: the consent is then synchronized with the server for this user
     * (when sync is enabled in the configuration).
     */
    fun setUser(userParameters: DidomiUserParameters) {
        // userAuth is stored right away, even before the SDK is ready, while the sync itself waits
        // for readiness through triggerSync. clearUser triggers no sync.
        organizationUserRepository.userAuth = userParameters.userAuth
        userParameters.activity?.let { setupUI(it) }
        triggerSync()
    }

    /**
     * Clear the organization user.
     */
    fun clearUser() {
        organizationUserRepository.userAuth = null
    }

    private fun triggerSync() {
        // The sync is built and started on the main thread once the SDK is ready, and it does
        // nothing when syncRepository is null. createSyncParams runs at that moment, so it
        // reflects the state when the callback runs, not when setUser was called.
        onReady {
            syncRepository?.nonBlockingSync(createSyncParams())
        }
    }

    /**
     * The local user status, handed to the sync.
     */
    private fun createSyncParams(): SyncParams {
        // The token is read once, so every date and enabled or disabled ID pair below comes from
        // the same token object.
        val consentToken = consentRepository.consentToken
        return SyncParams(
            config = configurationRepository.appConfiguration.sync,
            lastSyncDate = consentToken.lastSyncDate,
            apiBaseURL = contextHelper.apiUrl,
            agent = contextHelper.agentName,
            apiKey = configurationRepository.apiKey,
            sdkVersion = contextHelper.sdkVersionName,
            sourceType = contextHelper.platformSourceType,
            domain = contextHelper.packageName,
            userId = userRepository.userId,
            created = consentToken.created,
            updated = consentToken.updated,
            consentPurposes = ConsentChoices(consentToken.getEnabledPurposeIds(), consentToken.getDisabledPurposeIds()),
            liPurposes = ConsentChoices(consentToken.getEnabledLegitimatePurposeIds(), consentToken.getDisabledLegitimatePurposeIds()),
            consentVendors = ConsentChoices(consentToken.getEnabledVendorIds(), consentToken.getDisabledVendorIds()),
            liVendors = ConsentChoices(consentToken.getEnabledLegitimateVendorIds(), consentToken.getDisabledLegitimateVendorIds()),
            tcfcs = consentRepository.consentString,
            tcfv = consentRepository.tcfVersion
        )
    }

    /* Web views */

    /**
     * @return the JavaScript that gives the consent of the user to a web SDK in a web view.
     */
    @JvmOverloads
    @Throws(DidomiNotReadyException::class)
    fun getJavaScriptForWebView(extra: String? = null): String {
        checkReady()
        // Passes the current consent token, the app package name and the user ID. The extra string
        // is passed through unchanged and may be null.
        return WebViewHelper.getJavaScriptForWebView(
            consentRepository.consentToken,
            contextHelper.packageName,
            userRepository.userId,
            extra
        )
    }

    /**
     * @return the query string that gives the consent of the user to a web page.
     */
    @Throws(DidomiNotReadyException::class)
    fun getQueryStringForWebView(): String {
        checkReady()
        // Builds the query string from the same three inputs as the JavaScript variant, without an
        // extra argument.
        return WebViewHelper.getQueryStringForWebView(
            consentRepository.consentToken,
            contextHelper.packageName,
            userRepository.userId
        )
    }

    companion object {
        /**
         * showPreferences compares its view argument against these values, and only VIEW_VENDORS
         * changes the screen that opens.
         */
        const val VIEW_PURPOSES = "purposes"
        const val VIEW_VENDORS = "vendors"

        @Volatile
        private var instance: Didomi? = null

        @JvmStatic
        fun getInstance(): Didomi {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each creating an
            // instance. The private constructor makes this the only way to get one.
            return instance ?: synchronized(this) {
                instance ?: Didomi().also { instance = it }
            }
        }
    }
}

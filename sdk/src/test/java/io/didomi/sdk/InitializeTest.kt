/*
 * Checks SDK start-up under Robolectric: the example application's own start must reach ready with
 * its local configuration, while a second initialize with a bad API key or a plain-http API path
 * must send an error event and leave the SDK not ready. The error cases go through
 * initializeAndCatchError, which waits for the first start to end before it registers a listener,
 * so the event it captures belongs to the second call. The language test starts a new instance
 * with French selected, then switches to English on that same instance and rereads the texts.
 * Every test ends with ExampleHost.reset in tearDown.
 */
package io.didomi.sdk

import io.didomi.example.ExampleApplication
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.resources.DateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: the example host app initializes the SDK from its local configuration and reaches
 * ready; invalid parameters end in the error path.
 */
@RunWith(RobolectricTestRunner::class)
class InitializeTest {

    @After
    fun tearDown() {
        ExampleHost.reset()
    }

    /**
     * Initializes again (once the example app's start has ended) and returns the error event sent.
     */
    private fun initializeAndCatchError(parameters: DidomiInitializeParameters): ErrorEvent? {
        val didomi = Didomi.getInstance()
        // The wait comes before the listener is added, so an outcome of the app's own start cannot
        // be taken for this call's error.
        ExampleHost.idleUntil { !didomi.isInitializeInProgress }
        var error: ErrorEvent? = null
        val listener = object : EventListener() {
            override fun error(event: ErrorEvent) {
                error = event
            }
        }
        didomi.addEventListener(listener)
        didomi.initialize(RuntimeEnvironment.getApplication(), parameters)
        // The result of idleUntil is not checked: a timeout leaves error null, and the caller's
        // assertNotNull reports it.
        ExampleHost.idleUntil(5_000) { error != null }
        // Removing the listener stops it from catching errors raised later on this instance.
        didomi.removeEventListener(listener)
        return error
    }

    @Test
    fun initializeFromTheExampleAppReachesReady() {
        val didomi = ExampleHost.awaitReady()
        var onReadyCalled = false
        // onReady is registered after ready was already reached, so this checks that a late
        // registration still gets its callback, within 2 seconds.
        didomi.onReady { onReadyCalled = true }
        ExampleHost.idleUntil(2_000) { onReadyCalled }

        assertTrue(onReadyCalled)
        // This name comes from the host's local configuration asset, so it shows that asset was
        // the one loaded.
        assertEquals("Example host", didomi.configurationRepository.appConfiguration.app.name)
        assertTrue(didomi.vendorRepository.allRequiredVendors.isNotEmpty())
    }

    @Test
    fun invalidApiKeyEndsInTheErrorPath() {
        // The asset path is valid here, so only the malformed key can produce INVALID_API_KEY.
        val error = initializeAndCatchError(
            DidomiInitializeParameters(apiKey = "not-an-api-key", localConfigurationPath = "didomi_config.json")
        )

        assertNotNull(error)
        assertEquals(ErrorType.INVALID_API_KEY, error!!.errorType)
        // The rejected call must leave isReady false even though the app's own start ran before
        // it.
        assertFalse(Didomi.getInstance().isReady())
    }

    @Test
    fun nonHttpsApiPathEndsInTheErrorPath() {
        // Key and asset are both valid, so only the http scheme of apiPath can lead to
        // INITIALIZATION_ERROR.
        val error = initializeAndCatchError(
            DidomiInitializeParameters(
                apiKey = ExampleApplication.API_KEY,
                localConfigurationPath = "didomi_config.json",
                apiPath = "http://api.example.com/"
            )
        )

        assertNotNull(error)
        assertEquals(ErrorType.INITIALIZATION_ERROR, error!!.errorType)
        assertFalse(Didomi.getInstance().isReady())
    }

    @Test
    fun selectedLanguageAppliesToCustomPurposesAndTheSdkTexts() {
        // Letting the app's own start finish first keeps it from running on after the reset,
        // alongside the French start below.
        ExampleHost.awaitReady()
        ExampleHost.reset()
        val didomi = Didomi.getInstance()
        didomi.initialize(
            RuntimeEnvironment.getApplication(),
            DidomiInitializeParameters(
                apiKey = ExampleApplication.API_KEY,
                localConfigurationPath = "didomi_config.json",
                disableDidomiRemoteConfig = true,
                languageCode = "fr"
            )
        )
        check(ExampleHost.idleUntil { didomi.isReady() })
        // A local function, so each call rereads the three texts from the current language. 90,000
        // taken as seconds is 86,400 + 3,600, which is why the expected label is one day and one
        // hour.
        fun texts() = listOf(
            didomi.vendorRepository.purposes["improve_app"]!!.name,
            didomi.languagesHelper.getTranslation("save_11a80ec3"),
            DateHelper.getDurationLabel(didomi.languagesHelper, 90_000)
        )

        assertEquals(listOf("Améliorer l'application", "Enregistrer", "1 jour et 1 heure"), texts())
        // updateSelectedLanguage must return true, and the same three texts must then read in
        // English with no restart.
        assertTrue(didomi.updateSelectedLanguage("en"))
        assertEquals(listOf("Improve the app", "Save", "1 day and 1 hour"), texts())
    }
}

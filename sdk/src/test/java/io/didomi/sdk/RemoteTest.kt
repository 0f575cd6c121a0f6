/*
 * Runs the SDK against a LocalDidomiServer started in setUp and stopped in tearDown, with the
 * country look-up host routed to it, and checks what the SDK asks for and how it reacts to the
 * answers. startWith lets the example application's own start finish and then calls restart, which
 * resets the host, initializes a new instance with the given parameters and waits up to 40 seconds
 * for ready. Later steps of one test call restart again to act like an app restart over the same
 * storage. Cases are set up by writing to the default SharedPreferences and the files directory:
 * cache dates, user ids and whole snapshots. Assertions read the requests the server received,
 * filtered by path, and their bodies.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.didomi.example.ExampleApplication
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.user.model.UserAuthWithoutParams
import io.didomi.stubs.LocalDidomiServer
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The SDK against the local stand-in of the servers (configuration service, API, country look-up),
 * started by each test: remote configuration and its cache, API events, user sync, country.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteTest {

    private lateinit var server: LocalDidomiServer

    private val application get() = RuntimeEnvironment.getApplication()

    /**
     * The SDK's cache date and user id keys live in this store, so the tests set them here
     * directly.
     */
    private val preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(application)

    @Before
    fun setUp() {
        server = LocalDidomiServer().start()
        server.trustInThisJvm()
        // The country look-up has a fixed host and no setting: sent to the local server
        server.routeHostsHere(COUNTRY_HOST)
    }

    @After
    fun tearDown() {
        ExampleHost.reset()
        server.stop()
    }

    /** Parameters that point the SDK at the local server through its own settings. */
    private fun serverParameters(countryCode: String? = null) = DidomiInitializeParameters(
        apiKey = ExampleApplication.API_KEY,
        sdkPath = server.url() + "/sdk/",
        apiPath = server.url() + "/api/",
        countryCode = countryCode
    )

    /** Lets the example app's own start end, then starts a new SDK with [parameters]. */
    private fun startWith(parameters: DidomiInitializeParameters): Didomi {
        // The app's own start finishes first, so it does not run on alongside the reset and the
        // new initialize.
        ExampleHost.awaitReady()
        return restart(parameters)
    }

    /** A new SDK (as after an app restart) initialized with [parameters], once ready. */
    private fun restart(parameters: DidomiInitializeParameters): Didomi {
        ExampleHost.reset()
        val didomi = Didomi.getInstance()
        didomi.initialize(application, parameters)
        check(ExampleHost.idleUntil(40_000) { didomi.isReady() }) { "The SDK did not become ready" }
        return didomi
    }

    private fun appName(didomi: Didomi) = didomi.configurationRepository.appConfiguration.app.name

    @Test
    fun remoteConfigurationIsLoadedCachedAndFallsBackToTheAsset() {
        // sdkPath with the API key: the configuration and the vendor list come from the server
        // (the served configuration asks for an updated vendor list, so it is read at the start)
        val served = java.nio.file.Files.readString(serverFolder().resolve("didomi_config.json"))
        val requiringVendorList = served.replace("\"requireUpdatedGVL\": false", "\"requireUpdatedGVL\": true")
        // Guards the replace: if the served file lacks that exact text, the two strings are equal
        // and the test fails here and not later.
        assertNotEquals(served, requiringVendorList)
        server.putFile("didomi_config.json", requiringVendorList)
        val didomi = startWith(serverParameters())
        assertEquals("Local Example App", appName(didomi))
        // single() requires exactly one configuration request, and its path must carry the API key
        // between /sdk/ and the file name.
        val configRequest = server.requests("/didomi_config.json").single()
        assertEquals("/sdk/${ExampleApplication.API_KEY}/didomi_config.json", configRequest.path)
        // first() is used since the vendor list may be asked for more than once.
        assertEquals("/sdk/tcf/v2/vendor-list.json", server.requests("/tcf/v2/vendor-list.json").first().path)

        // remoteConfigurationUrl: a new version on the server is not read while the cache lives
        server.putFile("didomi_config.json", requiringVendorList.replace("Local Example App", "Updated Example App"))
        server.clearRequests()
        val remote = DidomiInitializeParameters(
            apiKey = ExampleApplication.API_KEY,
            remoteConfigurationUrl = server.url() + "/custom/didomi_config.json"
        )
        // The parameters now point at another URL, yet the old name stays and no configuration
        // request is made, because the cache written by the first start is still fresh; the path
        // filter would also match the custom URL, as the next check shows.
        assertEquals("Local Example App", appName(restart(remote)))
        assertTrue(server.requests("/didomi_config.json").isEmpty())

        // Once its lifetime (an hour) has passed, the cache is read again from the server
        preferences.edit().putLong(CONFIG_CACHE_DATE, System.currentTimeMillis() - 3_601_000).commit()
        assertEquals("Updated Example App", appName(restart(remote)))
        assertEquals("/custom/didomi_config.json", server.requests("/didomi_config.json").single().path)

        // Server down and no cache: the local asset of the host app is used
        java.io.File(application.filesDir, "didomi_config_cache.json").delete()
        // The URL is kept before the stop, so the SDK is pointed at the address of a stopped
        // server.
        val downUrl = server.url()
        server.stop()
        val down = restart(
            DidomiInitializeParameters(apiKey = ExampleApplication.API_KEY, remoteConfigurationUrl = "$downUrl/didomi_config.json")
        )
        // These parameters name no localConfigurationPath, yet the name is the one from the host's
        // bundled configuration.
        assertEquals("Example host", appName(down))
    }

    @Test
    fun apiEventsArePostedWhenTheNoticeIsShownAndConsentIsGiven() {
        ExampleHost.awaitReady()
        // A user id that the events' sampling keeps (its last two hex digits are 00)
        preferences.edit().putString(USER_ID_KEY, UUID.randomUUID().toString().dropLast(2) + "00").commit()
        val didomi = restart(serverParameters(countryCode = "FR"))
        // The results of idleUntil are not checked; the assertTrue after each wait reports a
        // timeout.
        ExampleHost.idleUntil(10_000) { eventTypes().contains("pageview") }
        assertTrue(eventTypes().contains("pageview"))

        ExampleHost.startActivity()
        assertTrue(didomi.isNoticeVisible())
        ExampleHost.idleUntil(10_000) { eventTypes().contains("consent.asked") }
        assertTrue(eventTypes().contains("consent.asked"))

        didomi.setUserStatus(true, true, true, true)
        ExampleHost.idleUntil(10_000) { eventTypes().contains("consent.given") }
        assertTrue(eventTypes().contains("consent.given"))
        // Every event request must go to /api/events and carry the API key in its body.
        assertTrue(server.requests("/events").all { it.path == "/api/events" && it.body.contains(ExampleApplication.API_KEY) })
    }

    @Test
    fun userSyncSendsTheConsentAndBringsBackAnotherDevicesChoice() {
        val parameters = serverParameters(countryCode = "FR")
        // Device B starts first, with no choice; its storage is kept aside
        startWith(parameters)
        // toMap copies the entries, so clearing the preferences below leaves the snapshot intact.
        val deviceB = preferences.all.toMap()

        // Device A (a fresh storage): the user agrees to all, then logs in: the choice is sent
        Thread.sleep(1_100)
        preferences.edit().clear().commit()
        val deviceA = restart(parameters)
        deviceA.setUserStatus(true, true, true, true)
        val vendorId = deviceA.vendorRepository.requiredVendorConsentIds.first()
        assertEquals(ConsentStatus.ENABLE, deviceA.getUserConsentStatusForVendor(vendorId))
        deviceA.setUser(DidomiUserParameters(UserAuthWithoutParams(USER)))
        ExampleHost.idleUntil(10_000) { server.storedUser(ExampleApplication.API_KEY, USER) != null }
        val stored = server.storedUser(ExampleApplication.API_KEY, USER)
        // The stored record must name the vendor id in quotes, i.e. A's consent reached the
        // server.
        assertTrue(stored != null && stored.contains("\"$vendorId\""))
        // single() allows exactly one sync so far, from device A, and its body must carry the user
        // id.
        assertTrue(server.requests("/sync").single().body.contains(USER))

        // Device B again: its older, empty status gets the stored choice back for the same user
        preferences.edit().clear().apply { deviceB.forEach { (key, value) -> put(key, value) } }.commit()
        val deviceBAgain = restart(parameters)
        // Before login B must not already show A's choice, or the check below would prove nothing.
        assertNotEquals(ConsentStatus.ENABLE, deviceBAgain.getUserConsentStatusForVendor(vendorId))
        deviceBAgain.setUser(DidomiUserParameters(UserAuthWithoutParams(USER)))
        ExampleHost.idleUntil(10_000) { deviceBAgain.getUserConsentStatusForVendor(vendorId) == ConsentStatus.ENABLE }
        assertEquals(ConsentStatus.ENABLE, deviceBAgain.getUserConsentStatusForVendor(vendorId))
        // Two syncs in all: device A's and device B's.
        assertEquals(2, server.requests("/sync").size)
    }

    @Test
    fun countryIsTheGivenOneOrLookedUp() {
        // Given: wins over the look-up
        server.setCountry("FR")
        // The server would answer FR both times, yet a given US means no consent is required and a
        // given DE means it is, so the given code wins.
        assertFalse(startWith(serverParameters(countryCode = "US")).isConsentRequired())
        assertTrue(restart(serverParameters(countryCode = "DE")).isConsentRequired())

        // Not given: looked up on the server
        server.setCountry("US")
        // Clearing first makes single() below count only this start's look-up.
        server.clearRequests()
        val lookedUp = restart(serverParameters())
        assertEquals("US", lookedUp.countryHelper.getCode())
        assertFalse(lookedUp.isConsentRequired())
        // The port is cut off, so the host must equal the fixed look-up host, proving the request
        // went there and was routed to this server.
        assertEquals(COUNTRY_HOST, server.requests("/locations/current").single().host.substringBefore(':'))

        server.setCountry("DE")
        // A new answer on the next restart is used, so the earlier US result is not kept.
        val lookedUpAgain = restart(serverParameters())
        assertEquals("DE", lookedUpAgain.countryHelper.getCode())
        assertTrue(lookedUpAgain.isConsentRequired())
    }

    /** The types of the API events the server received. */
    private fun eventTypes(): List<String> = server.requests("/events").flatMap { request ->
        Regex("\"type\":\"([^\"]+)\"").findAll(request.body).map { it.groupValues[1] }.toList()
    }

    private fun serverFolder(): java.nio.file.Path {
        // Walks up from the working directory until a folder holds
        // stubs/src/main/resources/server; if the root is passed without one, the !! below throws.
        var dir: java.nio.file.Path? = java.nio.file.Paths.get(System.getProperty("user.dir")).toAbsolutePath()
        while (dir != null && !java.nio.file.Files.isDirectory(dir.resolve("stubs/src/main/resources/server"))) {
            dir = dir.parent
        }
        return dir!!.resolve("stubs/src/main/resources/server")
    }

    private fun SharedPreferences.Editor.put(key: String, value: Any?) {
        when (value) {
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
        }
    }

    companion object {
        private const val COUNTRY_HOST = "api.geo-lookup.example"
        /**
         * The cache date key is "Didomi_CacheDate_" followed by the cache file name, the same
         * pattern TvTest writes.
         */
        private const val CONFIG_CACHE_DATE = "Didomi_CacheDate_didomi_config_cache.json"
        private const val USER_ID_KEY = "Didomi_User_Id"
        private const val USER = "organization-user-1"
    }
}

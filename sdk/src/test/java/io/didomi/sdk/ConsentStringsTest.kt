/*
 * Checks what the SDK writes to the default SharedPreferences after consent choices: the TCF v2
 * keys with the encoded TC string, the version 1 keys, and the additional consent string tied to
 * the vendor google. Each test restarts the SDK through startWithTcf, which can first seed the
 * SDK's file cache with a changed host configuration or vendor list. The test then makes a choice
 * from code or on the notice and reads the stored values back, decoding the TC string with the IAB
 * decoder. tearDown resets ExampleHost so that the next test starts a fresh SDK.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.DialogFragment
import com.iabtcf.decoder.TCString
import io.didomi.example.ExampleApplication
import io.didomi.sdk.consent.model.ConsentStatus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The consent strings for ad frameworks in the default SharedPreferences (job 7).
 *
 * The example host starts the SDK from its local file only, and the program enables the IAB (TCF)
 * storage only for a configuration asked from the configuration service: these tests start the
 * SDK again on that path, which falls back to the host's file (no network here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ConsentStringsTest {

    /**
     * These are getters, so each access reads the current test's application and its default
     * preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    @After
    fun tearDown() {
        ExampleHost.reset()
    }

    /**
     * Starts the SDK again through the configuration service path (TCF enabled). [cachedFiles]
     * are put in the SDK's cache of downloaded files first (name to content), as a former download
     * of a configuration variant would have left them.
     */
    private fun startWithTcf(cachedFiles: Map<String, String> = emptyMap()): Didomi {
        val didomi = Didomi.getInstance()
        // Waits up to 60 seconds for the Application's own start to end before seeding files and
        // starting again; it throws if that start never ends.
        check(ExampleHost.idleUntil(60_000) { !didomi.isInitializeInProgress }) { "first start did not end" }
        // Files go straight into filesDir under the given names and overwrite any file of the same
        // name.
        cachedFiles.forEach { (name, content) -> File(app.filesDir, name).writeText(content) }
        // Unlike the Application's start, this one leaves disableDidomiRemoteConfig at its
        // default.
        didomi.initialize(
            app,
            DidomiInitializeParameters(apiKey = ExampleApplication.API_KEY, localConfigurationPath = "didomi_config.json")
        )
        check(ExampleHost.idleUntil(60_000) { didomi.isReady() }) { "The SDK did not become ready" }
        return didomi
    }

    /** The host's configuration, changed by [change]. */
    private fun hostConfig(change: JSONObject.() -> Unit): String =
        JSONObject(app.assets.open("didomi_config.json").bufferedReader().readText()).apply(change).toString()

    private val JSONObject.vendors: JSONObject get() = getJSONObject("app").getJSONObject("vendors")

    /**
     * Decodes the TC string stored at the moment of the call, so each call sees the latest choice.
     */
    private fun decodedTcString(): TCString = TCString.decode(prefs.getString("IABTCF_TCString", null))

    /**
     * Agrees to everything, refuses everything, then makes the partial choice. Each step is
     * checked both in the decoded TC string and in the separate IABTCF keys.
     */
    @Test
    fun agreeDisagreeAndPartialChoiceAreStoredAsTcfStrings() {
        val didomi = startWithTcf()

        assertTrue(didomi.setUserStatus(true, true, true, true))
        decodedTcString().run {
            assertEquals(setOf(1, 2, 3, 4), purposesConsent.toSet())
            assertEquals(setOf(1), specialFeatureOptIns.toSet())
            assertEquals(setOf(2, 7), purposesLITransparency.toSet())
            assertEquals(setOf(1, 2), vendorConsent.toSet())
            assertEquals(setOf(1, 2, 3), vendorLegitimateInterest.toSet())
            assertEquals(7, cmpId)
            assertEquals(48, vendorListVersion)
            assertEquals("EN", consentLanguage)
        }
        assertEquals(7, prefs.getInt("IABTCF_CmpSdkID", -1))
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1))
        assertEquals(2, prefs.getInt("IABTCF_PolicyVersion", -1))
        // These strings hold one character per ID, counted from 1. Consent on purposes 1 to 4
        // gives 1111 followed by zeros. Legitimate interest on purposes 2 and 7 gives 1 at the
        // second and seventh positions. Vendor consent on 1 and 2 gives 110.
        assertEquals("111100000000000000000000", prefs.getString("IABTCF_PurposeConsents", null))
        assertEquals("010000100000000000000000", prefs.getString("IABTCF_PurposeLegitimateInterests", null))
        assertEquals("100000000000", prefs.getString("IABTCF_SpecialFeaturesOptIns", null))
        assertEquals("110", prefs.getString("IABTCF_VendorConsents", null))
        assertEquals("111", prefs.getString("IABTCF_VendorLegitimateInterests", null))
        // No Google vendor in the host's configuration: no additional consent
        assertNull(prefs.getString("IABTCF_AddtlConsent", null))
        // getUserStatus reports the same string that is stored under IABTCF_TCString.
        assertEquals(prefs.getString("IABTCF_TCString", null), didomi.getUserStatus().consentString)

        assertTrue(didomi.setUserStatus(false, false, false, false))
        decodedTcString().run {
            assertTrue(purposesConsent.isEmpty)
            assertTrue(specialFeatureOptIns.isEmpty)
            assertTrue(purposesLITransparency.isEmpty)
            assertTrue(vendorConsent.isEmpty)
            assertTrue(vendorLegitimateInterest.isEmpty)
        }
        // Refusing everything still stores one character per vendor, now all zero.
        assertEquals("000", prefs.getString("IABTCF_VendorConsents", null))

        // The two enabled purposes come out as 1 and 3, and measure_ad_performance, the only
        // enabled legitimate interest, as purpose 7. Vendor 1 keeps consent and vendor 3 keeps
        // legitimate interest.
        assertTrue(didomi.setPartialChoice())
        decodedTcString().run {
            assertEquals(setOf(1, 3), purposesConsent.toSet())
            assertTrue(specialFeatureOptIns.isEmpty)
            assertEquals(setOf(7), purposesLITransparency.toSet())
            assertEquals(setOf(1), vendorConsent.toSet())
            assertEquals(setOf(3), vendorLegitimateInterest.toSet())
        }
        // Purposes 1 and 3 give 1 in the first and third positions. Among vendors only 3 keeps
        // legitimate interest, which gives 001.
        assertEquals("101000000000000000000000", prefs.getString("IABTCF_PurposeConsents", null))
        assertEquals("001", prefs.getString("IABTCF_VendorLegitimateInterests", null))
    }

    /**
     * Clicks disagree on the notice that the example Activity shows, then checks that only consent
     * was refused.
     */
    @Test
    fun declineOnTheNoticeRefusesConsentAndKeepsLegitimateInterest() {
        startWithTcf()
        val host = ExampleHost.startActivity()
        val notice = host.supportFragmentManager.findFragmentByTag("io.didomi.dialog.CONSENT_POPUP") as DialogFragment
        notice.requireView().findViewById<View>(R.id.button_disagree).performClick()
        // The condition never holds, so this runs the main looper for the full two seconds while
        // the choice is stored.
        ExampleHost.idleUntil(2_000) { false }

        // The host's notice does not set denyAppliesToLI (false): legitimate interest stays
        decodedTcString().run {
            assertTrue(purposesConsent.isEmpty)
            assertTrue(vendorConsent.isEmpty)
            assertEquals(setOf(2, 7), purposesLITransparency.toSet())
            assertEquals(setOf(1, 2, 3), vendorLegitimateInterest.toSet())
        }
    }

    /**
     * A stored token was created and updated ten days ago. The next choice must keep created, and
     * must move both updated and the TC string's lastUpdated to no earlier than the choice time.
     */
    @Test
    fun aChoiceMadeLaterMovesTheUpdateDateOfAStoredConsent() {
        // Whole seconds keep the text free of a fraction, so the value written into the token can
        // be compared as text with what the SDK reports.
        val tenDaysAgo = Instant.now().minus(10, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS)
        // commit writes synchronously, so the token is stored before the SDK starts and reads it.
        prefs.edit().putString(
            "Didomi_Token",
            """{"created":"$tenDaysAgo","updated":"$tenDaysAgo","purposes":{"enabled":["cookies"],"disabled":[]},
            "vendors":{"enabled":["1"],"disabled":[]},"purposes_li":{"enabled":[],"disabled":[]},
            "vendors_li":{"enabled":[],"disabled":[]},"tcf_version":2}"""
        ).commit()
        val didomi = startWithTcf()
        assertEquals(tenDaysAgo.toString(), didomi.getUserStatus().updated)

        // Taken before the choice and compared with isBefore, so an update in the same second
        // still passes.
        val choiceTime = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        didomi.setUserStatus(true, true, true, true)

        val status = didomi.getUserStatus()
        assertEquals(tenDaysAgo.toString(), status.created)
        assertFalse(Instant.parse(status.updated).isBefore(choiceTime))
        assertFalse(decodedTcString().lastUpdated.isBefore(choiceTime))
    }

    /**
     * Seeds a cached configuration whose IAB version is set to 1, together with a version 1 vendor
     * list of three vendors, then checks the IABConsent keys.
     */
    @Test
    fun tcfVersion1ConfigurationStoresTheVersion1Keys() {
        val vendorListV1 = """{"vendorListVersion": 180, "lastUpdated": "2020-01-01T00:00:00Z", "vendors": [
            {"id": 1, "name": "Example Ad Network", "purposeIds": [1, 2], "legIntPurposeIds": [5], "featureIds": []},
            {"id": 2, "name": "Example Analytics", "purposeIds": [1], "legIntPurposeIds": [], "featureIds": []},
            {"id": 3, "name": "Example Measurement", "purposeIds": [5], "legIntPurposeIds": [], "featureIds": []}],
            "features": []}"""
        val didomi = startWithTcf(
            mapOf(
                "didomi_config_cache.json" to hostConfig { vendors.getJSONObject("iab").put("version", 1) },
                "didomi_iab_config" to vendorListV1
            )
        )

        // Trace: the three vendors of the list give three characters, with 1 and 3 enabled and 2
        // disabled, which gives 101. The enabled purposes show up at positions 1 and 5 of the 20
        // purpose characters.
        didomi.setUserConsentStatus(
            enabledPurposeIds = setOf("cookies", "measure_ad_performance", "improve_app"),
            disabledPurposeIds = setOf("select_basic_ads"),
            enabledLegitimatePurposeIds = emptySet(),
            disabledLegitimatePurposeIds = emptySet(),
            enabledVendorIds = setOf("1", "3", "c:example-analytics"),
            disabledVendorIds = setOf("2"),
            enabledLegIntVendorIds = emptySet(),
            disabledLegIntVendorIds = emptySet()
        )

        assertTrue(prefs.getBoolean("IABConsent_CMPPresent", false))
        assertEquals("1", prefs.getString("IABConsent_SubjectToGDPR", null))
        assertEquals("10001000000000000000", prefs.getString("IABConsent_ParsedPurposeConsents", null))
        assertEquals("101", prefs.getString("IABConsent_ParsedVendorConsents", null))
        assertEquals(prefs.getString("IABConsent_ConsentString", null), didomi.getUserStatus().consentString)
        // A version 1 configuration writes no TCF v2 string.
        assertFalse(prefs.contains("IABTCF_TCString"))
    }

    @Test
    fun googleAdditionalConsentFollowsTheGoogleVendor() {
        val vendorList = JSONObject(app.assets.open("didomi_iab_config_v2.json").bufferedReader().readText()).apply {
            getJSONObject("vendors").put(
                "755",
                JSONObject("""{"id": 755, "name": "Google Advertising Products", "purposes": [1, 3], "legIntPurposes": [],
                    "flexiblePurposes": [], "specialPurposes": [], "features": [], "specialFeatures": [],
                    "policyUrl": "https://policies.google.com/privacy"}""")
            )
        }
        val didomi = startWithTcf(
            mapOf(
                "didomi_config_cache.json" to hostConfig {
                    vendors.put("didomi", JSONArray(listOf("google")))
                    vendors.put("google", JSONObject("""{"additionalConsent": {"positive": "1~1.35.41.101", "negative": "1~"}}"""))
                },
                "didomi_iab_config_v2" to vendorList.toString()
            )
        )

        didomi.setUserStatus(true, true, true, true)
        assertEquals("1~1.35.41.101", prefs.getString("IABTCF_AddtlConsent", null))
        // Agreeing to everything puts vendor 755, added above, among the TC string's vendor
        // consents.
        assertTrue(decodedTcString().vendorConsent.contains(755))
        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForVendor("google"))

        didomi.setUserStatus(false, false, false, false)
        // Refusing everything stores the negative string instead, and the user status reports the
        // same one.
        assertEquals("1~", prefs.getString("IABTCF_AddtlConsent", null))
        assertEquals("1~", didomi.getUserStatus().additionalConsent)
    }
}

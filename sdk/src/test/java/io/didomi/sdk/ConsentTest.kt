/*
 * Exercises the SDK through the example host. It sets a partial choice from code and reads it
 * back, including after a restart, and it records the order of events a listener gets while the
 * notice and the preferences are used. It also checks the consent carried into WebView JavaScript
 * and query strings. Each test uses the singleton that the host's Application started, and
 * tearDown resets it. The setPartialChoice extension defines the choice that several tests here
 * and in ConsentStringsTest check against.
 */
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.didomi.example.ExampleApplication
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URLDecoder

/**
 * The consent state from code (job 5), the events sent to the host (job 6) and the consent handed
 * to the host's WebViews (job 12), through the example host. The stored strings: ConsentStringsTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ConsentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ExampleHost.reset()
    }

    @Test
    fun partialChoiceFromCodeReadsBack() {
        val didomi = ExampleHost.awaitReady()
        assertTrue(didomi.shouldConsentBeCollected())
        assertTrue(didomi.isUserStatusPartial)
        assertEquals(ConsentStatus.UNKNOWN, didomi.getUserConsentStatusForVendor("1"))

        assertTrue(didomi.setPartialChoice())
        assertFalse(didomi.setPartialChoice())

        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForVendor("1"))
        assertEquals(ConsentStatus.DISABLE, didomi.getUserConsentStatusForVendor("2"))
        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForVendor("c:example-analytics"))
        // Vendor 3 appears only in the legitimate interest lists, so its consent status stays
        // UNKNOWN, as it does for an ID that is no vendor.
        assertEquals(ConsentStatus.UNKNOWN, didomi.getUserConsentStatusForVendor("3"))
        assertEquals(ConsentStatus.UNKNOWN, didomi.getUserConsentStatusForVendor("not-a-vendor"))
        assertFalse(didomi.isUserStatusPartial)
        assertFalse(didomi.shouldConsentBeCollected())

        val status = didomi.getUserStatus()
        assertEquals(setOf("cookies", "create_ads_profile"), status.purposes.consent.enabled)
        assertEquals(
            setOf("select_basic_ads", "select_personalized_ads", "geolocation_data", "improve_app"),
            status.purposes.consent.disabled
        )
        assertEquals(setOf("measure_ad_performance"), status.purposes.legitimateInterest.enabled)
        assertEquals(setOf("1", "c:example-analytics"), status.vendors.consent.enabled)
        assertEquals(setOf("3"), status.vendors.legitimateInterest.enabled)
        // A vendor counts as enabled overall only with all its purposes: vendor 1 needs 2 and 4,
        // the custom vendor needs improve_app
        assertEquals(emptySet<String>(), status.vendors.globalConsent.enabled)
        // Vendor 3's legitimate interest rests on select_basic_ads, refused for legitimate interest
        assertTrue("3" in status.vendors.globalLegitimateInterest.disabled)
        assertEquals(didomi.userRepository.userId, status.userId)

        // The next start of the host reads the same choice back from storage
        didomi.initialize(
            app,
            DidomiInitializeParameters(ExampleApplication.API_KEY, "didomi_config.json", disableDidomiRemoteConfig = true)
        )
        // Waits up to 60 seconds for the restart. The status read afterward must equal the one
        // taken before it.
        check(ExampleHost.idleUntil(60_000) { didomi.isReady() })
        assertEquals(status, didomi.getUserStatus())
        assertFalse(didomi.shouldConsentBeCollected())
    }

    @Test
    fun listenerReceivesReadyNoticePreferencesAndConsentEvents() {
        val events = mutableListOf<String>()
        val didomi = Didomi.getInstance()
        didomi.addEventListener(object : EventListener() {
            override fun ready(event: ReadyEvent) { events += "ready" }
            override fun showNotice(event: ShowNoticeEvent) { events += "showNotice" }
            override fun hideNotice(event: HideNoticeEvent) { events += "hideNotice" }
            override fun noticeClickAgree(event: NoticeClickAgreeEvent) { events += "noticeClickAgree" }
            override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) { events += "noticeClickDisagree" }
            override fun consentChanged(event: ConsentChangedEvent) { events += "consentChanged" }
            override fun showPreferences(event: ShowPreferencesEvent) { events += "showPreferences" }
            override fun hidePreferences(event: HidePreferencesEvent) { events += "hidePreferences" }
        })

        val host = ExampleHost.startActivity()
        noticeView(host).findViewById<View>(R.id.button_agree).performClick()
        // Each wait stops when its event arrives or after two seconds; a missing event then shows
        // up in the list comparison at the end.
        ExampleHost.idleUntil(2_000) { "hideNotice" in events }
        didomi.showPreferences(host)
        ExampleHost.idleUntil(2_000) { "showPreferences" in events }
        didomi.hidePreferences()
        ExampleHost.idleUntil(2_000) { "hidePreferences" in events }
        didomi.forceShowNotice(host)
        // Runs the looper two seconds so that the notice shown again is on screen before its
        // button is looked up.
        ExampleHost.idleUntil(2_000) { false }
        noticeView(host).findViewById<View>(R.id.button_disagree).performClick()
        // Waits for the disagree click and for the notice's hide to be the latest recorded event.
        ExampleHost.idleUntil(2_000) { "noticeClickDisagree" in events && events.last() == "hideNotice" }

        // Each notice click sends consentChanged before its click event, and the forced notice
        // shows again after the preferences have closed.
        assertEquals(
            listOf(
                "ready", "showNotice", "consentChanged", "noticeClickAgree", "hideNotice", "showPreferences", "hidePreferences",
                "showNotice", "consentChanged", "noticeClickDisagree", "hideNotice"
            ),
            events
        )
        // Disagreeing on the notice leaves the cookies purpose refused.
        assertEquals(ConsentStatus.DISABLE, didomi.getUserConsentStatusForPurpose("cookies"))
    }

    @Test
    fun webViewJavaScriptAndQueryStringCarryTheConsent() {
        val didomi = ExampleHost.awaitReady()
        didomi.setPartialChoice()

        val script = didomi.getJavaScriptForWebView("console.log('extra');")
        // This depends on the extra code directly following the closing ); of the status call.
        val json = JSONObject(script.substringAfter("Didomi.setUserStatus(").substringBefore(");console.log"))
        val query = didomi.getQueryStringForWebView()
        val queryJson = JSONObject(URLDecoder.decode(query.substringAfter("didomiConfig.user.externalConsent.value="), "utf-8"))

        for (sent in listOf(json, queryJson)) {
            val purposes = sent.getJSONObject("purposes")
            val vendors = sent.getJSONObject("vendors")
            assertEquals(setOf("cookies", "create_ads_profile"), purposes.ids("consent", "enabled"))
            assertEquals(setOf("select_basic_ads"), purposes.ids("legitimate_interest", "disabled"))
            assertEquals(setOf("1", "c:example-analytics"), vendors.ids("consent", "enabled"))
            assertEquals(setOf("2"), vendors.ids("consent", "disabled"))
            assertEquals(setOf("3"), vendors.ids("legitimate_interest", "enabled"))
            assertEquals(didomi.getUserStatus().userId, sent.getString("user_id"))
            assertEquals(app.packageName, sent.getJSONObject("source").getString("domain"))
        }
        // The extra code comes last, just before the closing brace and parenthesis that end the
        // script.
        assertTrue(script.endsWith("console.log('extra');});"))
    }

    private fun noticeView(host: FragmentActivity): View =
        (host.supportFragmentManager.findFragmentByTag("io.didomi.dialog.CONSENT_POPUP") as DialogFragment).requireView()

    /**
     * Reads the array at kind, then state, as a set of strings; a missing key makes org.json throw
     * JSONException.
     */
    private fun JSONObject.ids(kind: String, state: String): Set<String> {
        val array: JSONArray = getJSONObject(kind).getJSONArray(state)
        return (0 until array.length()).map { array.get(it).toString() }.toSet()
    }
}

/** The partial choice made from code in several tests. */
internal fun Didomi.setPartialChoice() = setUserConsentStatus(
    enabledPurposeIds = setOf("cookies", "create_ads_profile"),
    disabledPurposeIds = setOf("select_basic_ads", "select_personalized_ads", "geolocation_data", "improve_app"),
    enabledLegitimatePurposeIds = setOf("measure_ad_performance"),
    disabledLegitimatePurposeIds = setOf("select_basic_ads"),
    enabledVendorIds = setOf("1", "c:example-analytics"),
    disabledVendorIds = setOf("2"),
    enabledLegIntVendorIds = setOf("3"),
    disabledLegIntVendorIds = setOf("1", "2")
)

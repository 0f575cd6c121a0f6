/*
 * Exercises the TV notice and preferences activities under Robolectric with television qualifiers,
 * using the plain Application so the test starts the SDK itself. setUp resets the host, makes the
 * UiModeManager report a TV, seeds the configuration and vendor-list caches from the app's assets
 * with a current cache date, then initializes with androidTvEnabled and waits for ready.
 * openNotice and openPreferences build ExampleActivity, take the intent it started and build the
 * TV activity from that intent by hand, since Robolectric records started activities without
 * launching them. Tests then click or focus views and check stored consent, the notice's QR code
 * and the vendors view model.
 */
package io.didomi.sdk

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.didomi.example.ExampleActivity
import io.didomi.example.ExampleApplication
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.switchlibrary.RMSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The TV notice and preferences, reached through the example host's screen and configuration on a
 * TV (ui mode television) with androidTvEnabled. The host's Application starts the SDK for a
 * phone (without androidTvEnabled), so here the SDK is started in TV mode by the test instead,
 * with the host's API key and configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h2400dp-television", application = Application::class)
class TvTest {

    private lateinit var didomi: Didomi

    @Before
    fun setUp() {
        // A fresh SDK singleton and user choices for each test
        ExampleHost.reset()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's UiModeManager does not follow the qualifier: make it report a TV.
        val uiModeManager = app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // A TV reads only the remote console configuration; with no network here, the SDK finds
        // it in its fresh cache: the example host's configuration. The IAB vendor list is cached
        // from the bundled one the same way.
        cache(app, "didomi_config_cache.json", "didomi_config.json")
        cache(app, "didomi_iab_config_v2", "didomi_iab_config_v2.json")
        didomi = Didomi.getInstance()
        didomi.initialize(
            app,
            DidomiInitializeParameters(
                apiKey = ExampleApplication.API_KEY,
                localConfigurationPath = "didomi_config.json",
                disableDidomiRemoteConfig = true,
                androidTvEnabled = true
            )
        )
        // Polls for up to 30 seconds, idling the main looper between checks.
        waitUntil { didomi.isReady() }
    }

    @Test
    fun noticeShowsConfiguredTextsAndPrivacyPolicyQrCode() {
        val notice = openNotice()

        assertEquals("Agree and close", notice.text(R.id.button_agree))
        assertEquals("Decline", notice.text(R.id.button_disagree))
        assertEquals("Learn more", notice.text(R.id.button_learn_more))
        assertTrue(notice.text(R.id.text_view_content).startsWith("We and our partners use cookies"))

        // The privacy button is what makes the QR image appear, so it is clicked before the image
        // is read.
        notice.findViewById<View>(R.id.button_privacy).performClick()
        idle()

        val qrImage = notice.findViewById<ImageView>(R.id.qr_image)
        assertNotNull(qrImage)
        // The cast fails the test if the image holds anything but a bitmap.
        val bitmap = (qrImage.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // With a stride equal to the width, the whole bitmap is copied row by row into the width ×
        // height array that the luminance source expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // decode throws if no QR code is found, which fails the test.
        val decoded = QRCodeReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        )
        // The decoded text must be exactly the privacy URL that the vendor test also expects.
        assertEquals("https://www.example.com/privacy", decoded.text)
    }

    @Test
    fun agreeGivesConsentToAll() {
        val notice = openNotice()

        notice.findViewById<View>(R.id.button_agree).performClick()
        idle()

        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForPurpose("improve_app"))
        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForVendor("c:example-analytics"))
        // Agreeing must also close the notice activity.
        assertTrue(notice.isFinishing)
    }

    @Test
    fun preferencesListPurposesAndVendors() {
        val preferences = openPreferences()

        val purposeNames = rowTitles(preferences.findViewById(R.id.purposes_view))
        // The list is the assertion message, so a failure shows which titles were found.
        assertTrue(purposeNames.toString(), "Improve the app" in purposeNames)

        // The tab switch is driven by focus, as with a TV remote, so requestFocus is what brings
        // up vendors_view.
        preferences.findViewById<View>(R.id.tab_partners).requestFocus()
        idle()

        // rowTitles always reads purpose_item_title, so vendor rows are expected to use that same
        // title id.
        val vendorNames = rowTitles(preferences.findViewById(R.id.vendors_view))
        assertTrue(vendorNames.toString(), "Example in-house analytics" in vendorNames)
    }

    @Test
    fun purposeSwitchedOffAndSavedReadsBackRefused() {
        val preferences = openPreferences()

        // A click on the row toggles its switch: on (consent) first, then off (refused).
        purposeRow(preferences, "Improve the app").performClick()
        idle()
        purposeRow(preferences, "Improve the app").performClick()
        idle()
        preferences.findViewById<View>(R.id.button_save).performClick()
        idle()

        assertEquals(ConsentStatus.DISABLE, didomi.getUserConsentStatusForPurpose("improve_app"))
    }

    @Test
    fun preferencesStartFromStoredConsentAndSaveKeepsIt() {
        // Set before the screen opens, so the switch must start from the stored consent.
        didomi.setUserStatus(true, true, true, true)

        val preferences = openPreferences()

        val switch = purposeRow(preferences, "Improve the app").findViewById<RMSwitch>(R.id.purpose_item_switch)
        assertTrue(switch.isChecked)
        preferences.findViewById<View>(R.id.button_save).performClick()
        idle()

        // Saving with no change must keep ENABLE and not reset it.
        assertEquals(ConsentStatus.ENABLE, didomi.getUserConsentStatusForPurpose("improve_app"))
    }

    @Test
    fun vendorPrivacyTextFollowsTheSelectedVendor() {
        val preferences = openPreferences() as FragmentActivity
        preferences.findViewById<View>(R.id.tab_partners).requestFocus()
        idle()
        // first() throws if focusing the partners tab did not add a TVVendorsFragment.
        val model = preferences.supportFragmentManager.fragments.filterIsInstance<TVVendorsFragment>().first().model
        val vendors = didomi.vendorRepository.allRequiredVendors

        model.setSelectedVendor(vendors.first { it.id == "c:example-analytics" })
        assertTrue(model.vendorPrivacyDescriptionText.contains("https://www.example.com/privacy"))
        // privacyPolicyUrl?.contains(...) == false picks a vendor whose URL exists but lacks that
        // domain; a null URL gives null, not false, and is skipped.
        model.setSelectedVendor(vendors.first { it.privacyPolicyUrl?.contains("www.example.com") == false })
        assertFalse(model.vendorPrivacyDescriptionText.contains("https://www.example.com/privacy"))
    }

    private fun openNotice(): Activity {
        // setup() takes the activity through create, start and resume before the idle.
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        idle()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TVNoticeDialogActivity::class.java.name, intent.component?.className)
        // Built from the recorded intent so the notice activity gets the extras the SDK set.
        return Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun openPreferences(): Activity {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        idle()
        didomi.showPreferences(host)
        idle()
        var intent = shadowOf(host).nextStartedActivity
        // ExampleActivity also starts the notice activity on setup, as openNotice shows, so other
        // intents are skipped; running out leaves null for the assert below.
        while (intent != null && intent.component?.className != TVPreferencesDialogActivity::class.java.name) {
            intent = shadowOf(host).nextStartedActivity
        }
        assertNotNull(intent)
        val preferences = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, intent).setup().get()
        idle()
        // Focusing the data-use tab brings up purposes_view, which the purpose helpers read.
        preferences.findViewById<View>(R.id.tab_use_data).requestFocus()
        idle()
        return preferences
    }

    private fun purposeRow(activity: Activity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.purposes_view)
        // Only laid-out children are searched, and first throws NoSuchElementException when no row
        // has the title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.purpose_item_title)?.text?.toString() == title }
    }

    private fun rowTitles(list: RecyclerView?): List<String> {
        assertNotNull(list)
        // Children that are not ViewGroups, or lack a title, are dropped.
        return (0 until list!!.childCount).mapNotNull {
            (list.getChildAt(it) as? ViewGroup)?.findViewById<TextView>(R.id.purpose_item_title)?.text?.toString()
        }
    }

    private fun cache(app: Application, cacheFileName: String, asset: String) {
        // The asset is copied into the files directory under the cache name; use closes the
        // reader.
        File(app.filesDir, cacheFileName).writeText(app.assets.open(asset).bufferedReader().use { it.readText() })
        // packageName + "_preferences" is the default shared preferences file; the current time as
        // cache date keeps the seeded file within its lifetime, so the SDK takes it without
        // fetching.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putLong("Didomi_CacheDate_$cacheFileName", System.currentTimeMillis()).commit()
    }

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun idle() {
        // The sleeps between idles give work posted from other threads a chance to reach the
        // looper before the next pass.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // Past the 30-second deadline check throws IllegalStateException with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

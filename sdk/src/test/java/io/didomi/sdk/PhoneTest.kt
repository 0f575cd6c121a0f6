/*
 * Robolectric tests that drive the SDK's phone notice and preferences through the example app.
 * Before each test, setUp waits for the shared Didomi instance to be ready, and ExampleHost.reset
 * runs after each one. Tests start a host activity, find SDK dialogs by fragment tag, and click
 * buttons or set switches inside them. They drain the main looper with idle before asserting
 * consent statuses and visibility through the Didomi API. List rows are reached by measuring and
 * laying out each RecyclerView by hand, so that its children exist.
 */
package io.didomi.sdk

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.example.ExampleActivity
import io.didomi.example.ExampleApplication
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The phone notice and preferences, reached through the example host (its configuration shows
 * the notice as a popup).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class PhoneTest {

    /**
     * Shared SDK singleton, fetched again in setUp for every test.
     */
    private lateinit var didomi: Didomi

    @Before
    fun setUp() {
        // The SDK's background start can queue behind the previous test's network calls
        didomi = Didomi.getInstance()
        // check throws IllegalStateException with this message if the SDK is not ready within the
        // limit, so the test fails before it touches any UI.
        check(ExampleHost.idleUntil(60_000) { didomi.isReady() }) { "The SDK did not become ready" }
    }

    @After
    fun tearDown() {
        ExampleHost.reset()
    }

    @Test
    fun noticeShowsConfiguredTextAndButtons() {
        val notice = openNotice()

        // Only the start of the notice text is compared, so the rest of the configured text may
        // change freely.
        assertTrue(notice.text(R.id.text_view_content).startsWith("We and our partners use cookies"))
        assertEquals("Agree and close", notice.text(R.id.button_agree))
        assertEquals("Decline", notice.text(R.id.button_disagree))
        assertEquals("LEARN MORE", notice.text(R.id.button_learn_more_link))
    }

    @Test
    fun agreeToAllGivesConsentToEveryPurposeAndVendorAndHidesNotice() {
        openNotice().findViewById<View>(R.id.button_agree).performClick()
        idle()

        // The purpose or vendor id is passed as the assertion message, so a failure names the
        // entry that was not enabled.
        didomi.vendorRepository.requiredPurposesConsent.forEach {
            assertEquals(it.id, ConsentStatus.ENABLE, didomi.getUserConsentStatusForPurpose(it.id))
        }
        didomi.vendorRepository.requiredVendorsConsent.forEach {
            assertEquals(it.id, ConsentStatus.ENABLE, didomi.getUserConsentStatusForVendor(it.id))
        }
        assertFalse(didomi.isNoticeVisible())
    }

    @Test
    fun disagreeRefusesThePurposes() {
        openNotice().findViewById<View>(R.id.button_disagree).performClick()
        idle()

        // Only purposes are checked after declining. Vendor statuses are not asserted here.
        didomi.vendorRepository.requiredPurposesConsent.forEach {
            assertEquals(it.id, ConsentStatus.DISABLE, didomi.getUserConsentStatusForPurpose(it.id))
        }
        assertFalse(didomi.isNoticeVisible())
    }

    @Test
    fun preferencesOpenOnPurposesAndOnVendors() {
        val host = startHost()
        didomi.showPreferences(host)
        idle()
        // Without a view argument the preferences open on the purposes dialog.
        val purposes = dialogView(host, "io.didomi.dialog.PURPOSES")
        assertTrue(rowTitles(purposes, R.id.purposes_view, R.id.purpose_item_title).contains("Improve the app"))

        // The preferences are hidden before reopening, so the VENDORS dialog is looked up from a
        // fresh show.
        didomi.hidePreferences()
        idle()
        didomi.showPreferences(host, "vendors")
        idle()
        val vendors = dialogView(host, "io.didomi.dialog.VENDORS")
        assertTrue(rowTitles(vendors, R.id.vendors_recycler_view, R.id.vendor_item_title).any { it.startsWith("Example in-house analytics") })
    }

    @Test
    fun purposeSwitchedOffAndSavedReadsBackRefusedWhileOthersKeepTheirState() {
        val host = startHost()
        // Agreeing first sets every purpose to enabled, so switching one off must change only that
        // purpose.
        dialogView(host, "io.didomi.dialog.CONSENT_POPUP").findViewById<View>(R.id.button_agree).performClick()
        idle()
        didomi.showPreferences(host)
        idle()
        val purposes = dialogView(host, "io.didomi.dialog.PURPOSES")

        // Sets that row's tristate switch to state 0 directly. idle lets the change reach the
        // dialog before save is clicked.
        purposeRow(purposes, "Improve the app").findViewById<RMTristateSwitch>(R.id.purpose_item_switch).state = 0
        idle()
        purposes.findViewById<View>(R.id.save_view).findViewById<View>(R.id.button_save).performClick()
        idle()

        assertEquals(ConsentStatus.DISABLE, didomi.getUserConsentStatusForPurpose("improve_app"))
        // Every other required purpose must still read enabled from the earlier agree.
        didomi.vendorRepository.requiredPurposesConsent.filter { it.id != "improve_app" }.forEach {
            assertEquals(it.id, ConsentStatus.ENABLE, didomi.getUserConsentStatusForPurpose(it.id))
        }
        assertFalse(didomi.isPreferencesVisible())
    }

    @Test
    fun userInfoShowsTheCurrentConsentToken() {
        val host = startHost()
        val before = userInfoText(host)

        // Changing the consent with setUserStatus must change the text shown in the user
        // information dialog.
        didomi.setUserStatus(true, true, true, true)
        idle()

        assertNotEquals(before, userInfoText(host))
    }

    @Test
    fun preferencesHiddenWhenTheSystemDestroysTheActivityReopenOnTheRecreatedOne() {
        // setup runs create, start and resume, and setupUI attaches the SDK to that activity
        // before the preferences are shown.
        val first = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        didomi.setupUI(first.get())
        didomi.showPreferences(first.get())
        idle()
        // Destroying the activity hides the preferences. The next assertion checks exactly that.
        first.pause().stop().destroy()
        idle()
        assertFalse(didomi.isPreferencesVisible())

        val second = Robolectric.buildActivity(ExampleActivity::class.java).create()
        // setupUI is called between create and start. After resume the preferences must be visible
        // again, and dialogView also asserts that the PURPOSES dialog is showing.
        didomi.setupUI(second.get())
        second.start().resume()
        idle()

        assertTrue(didomi.isPreferencesVisible())
        dialogView(second.get(), "io.didomi.dialog.PURPOSES")
    }

    /** Opens the user information from the vendors header, reads its text and closes it. */
    private fun userInfoText(host: FragmentActivity): String {
        didomi.showPreferences(host, "vendors")
        idle()
        rows(dialogView(host, "io.didomi.dialog.VENDORS"), R.id.vendors_recycler_view)
            .firstNotNullOf { it.findViewById<View>(R.id.image_button_vendors_header_user_info) }.performClick()
        idle()
        val text = dialogView(host, "io.didomi.dialog.USER_INFO").text(R.id.user_info_content_text)
        (host.supportFragmentManager.findFragmentByTag("io.didomi.dialog.USER_INFO") as DialogFragment).dismiss()
        didomi.hidePreferences()
        idle()
        return text
    }

    private fun startHost(): FragmentActivity = ExampleHost.startActivity()

    private fun openNotice(): View = dialogView(startHost(), "io.didomi.dialog.CONSENT_POPUP")

    private fun dialogView(host: FragmentActivity, tag: String): View {
        // A missing tag or a fragment of another type gives null, and assertNotNull then fails
        // with the tag in its message.
        val fragment = host.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        assertNotNull("no dialog $tag", fragment)
        assertTrue(fragment!!.dialog!!.isShowing)
        return fragment.requireView()
    }

    private fun rows(root: View, listId: Int): List<View> {
        val list = root.findViewById<RecyclerView>(listId)
        // Lay the list out as the dialog window would
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        // Only laid-out children are mapped, not every item in the adapter.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTitles(root: View, listId: Int, titleId: Int): List<String> =
        rows(root, listId).mapNotNull { it.findViewById<TextView>(titleId)?.text?.toString() }

    private fun purposeRow(root: View, title: String): View =
        rows(root, R.id.purposes_view).first { it.findViewById<TextView>(R.id.purpose_item_title)?.text?.toString() == title }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun idle() {
        // Three rounds of draining the main looper with 20 ms sleeps in between. Work that other
        // threads post in those pauses still runs before the assertions.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

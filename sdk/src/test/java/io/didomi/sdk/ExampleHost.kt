/*
 * Drives the example host inside Robolectric's paused main looper. idleUntil is the one waiting
 * loop, and awaitReady and startActivity build on it. texts reads what a screen shows, and reset
 * clears process-wide state between tests. Tests call reset in their teardown so that the next
 * test's Application initializes a new SDK.
 */
package io.didomi.sdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import io.didomi.example.ExampleActivity
import io.didomi.sdk.utils.UserChoicesInfoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: the example host app as Robolectric starts it (its Application initializes the SDK),
 * waiting for the SDK's background start, and a fresh SDK singleton for the next test.
 */
object ExampleHost {

    /** Runs the main looper until [done] holds or the time runs out. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        // The loop uses wall-clock time, and the short sleep between idles gives the SDK's
        // background start time to progress while the looper only runs when idled.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A last idle runs tasks posted at the end, and done is checked again, so a success that
        // arrives just after the timeout still counts.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The SDK once the example Application's initialize has made it ready. */
    fun awaitReady(): Didomi {
        val didomi = Didomi.getInstance()
        check(idleUntil { didomi.isReady() }) { "The SDK did not become ready" }
        return didomi
    }

    /** Starts the example Activity, which shows the notice once the SDK is ready. */
    fun startActivity(): FragmentActivity {
        awaitReady()
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Runs the looper two seconds so that the notice posted once the SDK is ready is shown.
        idleUntil(2_000) { false }
        return activity
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun texts(view: View?): List<String> = when {
        // Views that are not visible are skipped with all their children, and blank texts are
        // dropped.
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Forgets the SDK singleton, so that the next test's Application starts a new one, and the
     * user choices the preferences screens share process-wide (kept once loaded, with the
     * purposes of the configuration they were loaded from).
     */
    fun reset() {
        // Sets the private static field instance of Didomi to null by reflection, so this depends
        // on that field name.
        Didomi::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserChoicesInfoProvider.instance.reset()
    }
}

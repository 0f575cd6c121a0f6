/*
 * Runs the example host end to end under Robolectric. It waits until the SDK is ready or reports
 * an error, then starts the example Activity. It prints whether the notice is visible and the
 * texts of each fragment's screen. Nothing is asserted: the result is the printed output.
 */
package io.didomi.example

import io.didomi.sdk.Didomi
import io.didomi.sdk.ExampleHost
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: runs the example host app under Robolectric and prints what
 * happened (not one of the tests: its name is outside Surefire's default test patterns).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostRun {

    @Test
    fun run() {
        val didomi = Didomi.getInstance()
        var error: String? = null
        // The error callback only records a reason. Registering it before the wait lets a failed
        // start end the wait early.
        didomi.onError(object : DidomiCallable {
            override fun call() {
                error = "initialization failed"
            }
        })
        val ready = ExampleHost.idleUntil { didomi.isReady() || error != null }
        // After the wait the SDK can be not ready through a timeout or an error. Both cases print
        // the reason and return without failing.
        if (!ready || !didomi.isReady()) {
            println("SDK error: ${error ?: "not ready in time"}")
            return
        }
        println("SDK ready")
        val activity = ExampleHost.startActivity()
        println("Notice visible: ${didomi.isNoticeVisible()}")
        activity.supportFragmentManager.fragments.forEach { fragment ->
            println("Screen ${fragment.javaClass.simpleName}:")
            // Dialog fragments draw in their own window, so their texts are read from the dialog's
            // decor view; other fragments use their own view.
            val root = (fragment as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView ?: fragment.view
            ExampleHost.texts(root).forEach { println("  $it") }
        }
    }
}

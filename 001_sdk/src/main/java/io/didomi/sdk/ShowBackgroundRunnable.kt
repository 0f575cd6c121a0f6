package io.didomi.sdk

import android.view.View

/**
 *
 * Runnable to show background view when transitioning between the fragments.
 *
 */
internal class ShowBackgroundRunnable(private val view: View) : Runnable {
    /**
     * Runs after the slide delay unless the handler has cancelled it first.
     */
    override fun run() {
        view.visibility = View.VISIBLE
    }
}

/*
 * Callers invoke requestFocus, and the implementing screen decides which of its own views receives
 * focus.
 */
package io.didomi.sdk

/**
 * A TV screen that places the D-pad focus itself when it becomes the top screen of its activity.
 */
interface FocusableFragment {
    fun requestFocus()
}

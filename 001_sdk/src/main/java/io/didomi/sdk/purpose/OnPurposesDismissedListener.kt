package io.didomi.sdk.purpose

/**
 * Listener notified when the purposes are dismissed
 */
internal interface OnPurposesDismissedListener {
    /**
     * Called on dismissal; choiceMade is passed through as the caller gives it.
     */
    fun onPurposesDismissed(choiceMade: Boolean)
}

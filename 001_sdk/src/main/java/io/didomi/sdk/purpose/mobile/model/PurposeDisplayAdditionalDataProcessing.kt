package io.didomi.sdk.purpose.mobile.model

import android.text.Spannable

/**
 * Object containing information to display an additional data processing
 */
data class PurposeDisplayAdditionalDataProcessing(
    val label: Spannable
) : PurposeDisplay {
    /**
     * Declared in the body, so equals ignores it; keep it distinct from ids -1 to -5.
     */
    override val id: Long = -4L
    override val type: PurposeDisplay.Type = PurposeDisplay.Type.AdditionalDataProcessing
}

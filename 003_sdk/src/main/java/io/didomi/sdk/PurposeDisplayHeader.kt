package io.didomi.sdk

import android.text.Spanned

/**
 * Header item with a label and a privacy policy link
 */
internal data class PurposeDisplayHeader(
    val label: Spanned,
    val privacyPolicyLabel: Spanned?,
    val privacyPolicyAccessibilityAction: String?,
    val privacyPolicyURL: String
) : PreferenceItem {

    /**
     * Every header instance reports the same fixed id, whatever its label or URL.
     */
    override val id: Long = -2L
    override val type: PreferenceItem.ItemType = PreferenceItem.ItemType.Header
    override val isExpandable: Boolean = true
}

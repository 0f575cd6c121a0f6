/*
 * Holds the header row of a purpose list: a label, optional privacy policy link text, and an
 * accessibility action.
 */
package io.didomi.sdk

import android.text.Spanned

internal data class PurposeDisplayHeader(val label: Spanned, val privacyPolicyLabel: Spanned?, val privacyPolicyAccessibilityAction: String?, val privacyPolicyURL: String) : PurposeDisplayItem {
    /**
     * The header always has the fixed id -2 and is always enabled.
     */
    override val id: Long
        get() = -2

    override val itemType: PurposeDisplayItem.ItemType
        get() = PurposeDisplayItem.ItemType.Header

    override val isEnabled: Boolean
        get() = true
}

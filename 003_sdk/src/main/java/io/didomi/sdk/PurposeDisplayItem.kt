/*
 * Holds the display and accessibility data for one purpose row. The toggle state and the announce
 * flag can change, while the texts and the icon stay fixed.
 */
package io.didomi.sdk

import androidx.annotation.DrawableRes
import io.didomi.sdk.view.mobile.DidomiToggle

internal data class PurposeDisplayItem(
    override val id: Long,
    override val type: ItemData.PurposeTypeKind,
    val dataId: String,
    @DrawableRes val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    val hasTwoStates: Boolean,
    val accessibilityLabel: String,
    val accessibilityActionDescription: String,
    var state: DidomiToggle.State,
    val accessibilityStateActionDescription: List<String>,
    val accessibilityStateDescription: List<String>,
    var accessibilityAnnounceState: Boolean
) : SdkContract {

    private var isChecked : Boolean = false


    /**
     * isExpandable reports the private isChecked flag, which starts false and has no setter in
     * this class; being outside the constructor, it is also left out of the data-class equals and
     * copy.
     */
    override fun isExpandable(): Boolean {
        return isChecked
    }
}

/*
 * Models the rows of a vendor list as a sealed hierarchy: a header, a bulk toggle row, vendor rows
 * and single-letter index rows. Each row reports a typeId and an itemId. Header and Bulk take
 * their itemId straight from typeId. Vendor and Index compute it from a position that the caller
 * must assign through PositionedItem before the ids are read.
 */
package io.didomi.sdk

import android.text.Spanned
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

internal sealed class ListItem3 {

    abstract val typeId: Int
    /**
     * By default the id is the type id, so a Header gets 0 and a Bulk gets 1 unless typeId is
     * overridden.
     */
    open val itemId: Long
        get() = typeId.toLong()

    abstract val isEnabled: Boolean

    data class Header(
        val title: String,
        val description: Spanned?,
        val userInfoButtonAccessibility: Accessibility,
        val userInfoButtonLabel: String,
        override var typeId: Int = 0
    ) : ListItem3() {
        override val isEnabled = true

        companion object
    }

    data class Bulk(
        val title: String,
        val accessibilityLabel: String?,
        val accessibilityActionDescription: List<*>,
        val accessibilityStateDescription: List<*>,
        val accessibilityAnnounceStateLabel: String?,
        var hasMiddleState: Boolean,
        var state: DidomiToggle.State,
        override var typeId: Int = 1
    ) : ListItem3() {
        override val isEnabled = true

        companion object
    }

    abstract class PositionedItem : ListItem3() {
        /**
         * Starts at -1 as an unassigned marker. Ids derived from it only become meaningful once
         * the caller sets the real position.
         */
        var position = -1
            set(value) {
                field = value
            }
    }

    data class Vendor(
        val vendor: InternalVendor,
        val accessibilityActionDescription: String?,
        val accessibilityStateActionDescription: List<*>,
        val accessibilityStateDescription: List<*>,
        var hasBulkAction: Boolean,
        var shouldBeEnabledByDefault: Boolean = false,
        var canShowDetails: Boolean = false,
        var detailedInfo: DetailedInfo? = null,
        override var typeId: Int = 2
    ) : ListItem3.PositionedItem() {

        data class DetailedInfo(
            val title: CharSequence,
            val accessibilityTitle: String,
            var state: DidomiToggle.State?,
            var hasMiddleState: Boolean,
        )

        /**
         * Offsets the position by 2 to step past the header and bulk ids. For example, position 5
         * gives id 7.
         */
        override val itemId: Long
            get() = (position + 2).toLong()

        override var isEnabled: Boolean = false

        companion object
    }

    data class Index(
        val title: Char,
        override var typeId: Int = 3
    ) : ListItem3.PositionedItem() {
        /**
         * Adds the letter's character code to the offset position. For example, 'A' (code 65) at
         * position 4 gives 4 + 3 + 65 = 72.
         */
        override val itemId: Long
            get() = (position + 3).toLong() + title.code

        override var isEnabled: Boolean = false

        companion object
    }
}

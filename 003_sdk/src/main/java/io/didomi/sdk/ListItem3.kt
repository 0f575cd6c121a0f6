/*
 * Models the rows of a list: a header, a bulk toggle row and one row per vendor, each with a type
 * id and a stable id. Header and Bulk rows are marked interactive and Vendor rows are not. Bulk
 * rows keep their toggle state in mutable fields, and Vendor rows can carry detail info that is
 * attached after construction.
 */
package io.didomi.sdk

import android.text.Spanned
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

internal sealed class ListItem3 {

    abstract val typeId: Int
    /**
     * By default the stable id equals the type id, so the Header row (0) and the Bulk row (1) stay
     * distinct.
     */
    open val stableId: Long
        get() = typeId.toLong()

    abstract val isInteractive: Boolean

    data class Header(
        val title: String,
        val description: Spanned?,
        val userInfoButtonAccessibility: AccessibilityInfo,
        val userInfoButtonLabel: String,
        override val typeId: Int = 0,
    ) : ListItem3() {
        override val isInteractive: Boolean = true
    }

    data class Bulk(
        val title: String,
        val accessibilityLabel: String?,
        val accessibilityActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        val accessibilityAnnounceStateLabel: String?,
        var hasMiddleState: Boolean,
        var state: DidomiToggle.State,
        override val typeId: Int = 1,
    ) : ListItem3() {
        override val isInteractive: Boolean = true
    }

    data class Vendor(
        val vendor: InternalVendor,
        val position: Int,
        val accessibilityActionDescription: String?,
        val accessibilityStateActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        val hasBulkAction: Boolean,
        val shouldBeEnabledByDefault: Boolean = false,
        val canShowDetails: Boolean = false,
        var detailedInfo: DetailedInfo? = null,
        override val typeId: Int = 2,
    ) : ListItem3() {
        /**
         * Adding 2 keeps vendor ids clear of the Header and Bulk ids for non-negative positions;
         * position 0 gives 2 and position 5 gives 7.
         */
        override val stableId: Long
            get() = (position + 2).toLong()

        override val isInteractive: Boolean = false

        data class DetailedInfo(
            val title: CharSequence,
            val accessibilityTitle: String,
            val state: DidomiToggle.State?,
            val hasMiddleState: Boolean,
        )
    }
}

/*
 * Parcelable value pairing a numeric id and a label with an IAB flag.
 */
package io.didomi.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PurposeVendorDisplay(
    val id: Long,
    val label: String,
    val isIab: Boolean
) : Parcelable

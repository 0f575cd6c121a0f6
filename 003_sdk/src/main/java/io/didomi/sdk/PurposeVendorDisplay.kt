/*
 * A Parcelable vendor entry with an id, a label and an isIab flag.
 */
package io.didomi.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PurposeVendorDisplay(
    val id: Long,
    val label: String,
    val isIab: Boolean
) : Parcelable

/*
 * Parcelable contract for a data-processing entry with mutable name, description and
 * illustrations.
 */
package io.didomi.sdk

import android.os.Parcelable

internal interface DataProcessing : Parcelable {
    val id: String
    var name: String
    var description: String
    var descriptionLegal: String?
    val iabId: String?
    var illustrations: List<String>?
}

/*
 * Extends Parcelable, so every implementation can be written to a Parcel, for example into a
 * Bundle; iabId, descriptionLegal and illustrations may be null.
 */
package io.didomi.sdk

import android.os.Parcelable

/**
 * An item shown with a purpose: IAB feature, special feature, special purpose or data category.
 * Id and IAB id are read-only, while name, descriptions and illustrations can be replaced.
 */
interface ConsentItem : Parcelable {
    val id: String
    val iabId: String?
    var name: String
    var description: String
    var descriptionLegal: String?
    val illustrations: List<String>?
}

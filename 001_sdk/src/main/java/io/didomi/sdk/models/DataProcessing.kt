package io.didomi.sdk.models

import android.os.Parcelable

/**
 * The interface to describe a data processing entity.
 */
interface DataProcessing : Parcelable {
    /**
     * The ID of this data processing entity.
     */
    val id: String

    /**
     * The IAB ID of this data processing entity, if one exists. Otherwise `null`.
     */
    val iabId: String?

    /**
     * The name of this data processing entity.
     */
    val name: String

    /**
     * The description of this data processing entity.
     */
    val description: String

    /**
     * The legal description of this data processing entity, if one exists. Otherwise `null`.
     */
    val descriptionLegal: String?

    /**
     * The translation key prefix of this data processing entity.
     */
    val translationKeyPrefix: String
}

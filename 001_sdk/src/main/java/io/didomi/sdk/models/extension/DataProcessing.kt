/*
 * Builds translation keys for a DataProcessing as prefix_id_suffix strings from its
 * translationKeyPrefix and id. A Purpose's name key is its name field instead.
 */
package io.didomi.sdk.models.extension

import io.didomi.sdk.Purpose
import io.didomi.sdk.models.DataProcessing

internal fun DataProcessing.getTranslationKeyForName(): String {
    return if (this is Purpose) this.name
    else "${this.translationKeyPrefix}_${this.id}_name"
}

internal fun DataProcessing.getTranslationKeyForDescription(): String {
    return "${this.translationKeyPrefix}_${this.id}_description"
}

internal fun DataProcessing.getTranslationKeyForDescriptionLegal(): String {
    return "${this.translationKeyPrefix}_${this.id}_description_legal"
}

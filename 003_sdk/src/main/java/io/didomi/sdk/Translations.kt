/*
 * Copies the non-null fields of a matching translation onto DataProcessing items, trimming each
 * string.
 */
package io.didomi.sdk

internal fun DataProcessing.applyTranslation(translation: ConfigItem) {
    translation.name?.let { this.name = it.trim() }
    translation.description?.let { this.description = it.trim() }
    translation.descriptionLegal?.let { this.descriptionLegal = it.trim() }
    translation.illustrations?.let { this.illustrations = it.map { string -> string.trim() } }
}

/**
 * Items whose id has no translation keep their current texts.
 */
internal fun Set<DataProcessing>.applyTranslations(translations: Map<String, ConfigItem>) {
    this.forEach { dp ->
        translations[dp.id]?.let { t -> dp.applyTranslation(t) }
    }
}

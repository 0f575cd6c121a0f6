package io.didomi.sdk

/**
 * Applies translations coming from the configuration to local domain purposes
 *
 * @receiver set of local purposes
 * @param translations map of translations, where keys are matched with Purpose.id
 */
internal fun Set<Purpose>.applyTranslations(translations: Map<String, ConfigPurpose>) {
    // Purposes with no matching key keep their current values; keys with no matching purpose are
    // ignored.
    for (purpose in this) {
        translations[purpose.id]?.let {
            purpose.applyTranslation(it)
        }
    }
}

internal fun Purpose.applyTranslation(translation: ConfigPurpose) {
    // Only non-null fields overwrite, each trimmed, so " Ads " becomes "Ads"; illustrations
    // replace the whole list.
    translation.name?.let {
        name = it.trim()
    }
    translation.description?.let {
        description = it.trim()
    }
    translation.descriptionLegal?.let {
        descriptionLegal = it.trim()
    }
    translation.illustrations?.let {
        illustrations = it.map { illustration ->
            illustration.trim()
        }
    }
}

/*
 * Looks up translated text under the layout schema's content key; a null or empty result falls
 * back to the configured default text.
 */
package io.didomi.sdk

object LanguageTextResolver {

    fun resolveText(configurationRepository: ConfigLoader, languagesHelper: LanguagesHelper): String {
        val defaultText = configurationRepository.appConfig.textsConfig.defaultText
        return languagesHelper.getTextOrNull(
            configurationRepository.appConfig.layoutSchema.content.textsKey
        )
            ?.takeUnless(String::isEmpty) ?: defaultText
    }
}

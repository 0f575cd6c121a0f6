/*
 * Picks the display name: the text the translation manager returns from the configured content
 * translations, or the app config's name when that text is empty.
 */
package io.didomi.sdk

internal object ConfigurationNameResolver {

    fun resolveName(
        configurationRepository: SdkConfig,
        languagesHelper: TranslationManager
    ): String {
        val defaultName: String = configurationRepository.appConfig.app.name
        val customName: String =
            languagesHelper.getCustomContentForLanguage(configurationRepository.appConfig.settings.content.translations)

        return customName.ifEmpty {
            defaultName
        }
    }
}

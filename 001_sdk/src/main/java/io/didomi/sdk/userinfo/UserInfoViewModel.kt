/*
 * Builds every user-information screen string once, when the view model is constructed: the
 * preferences title, heading, copied label and a content block of token, user id and SDK version
 * separated by blank lines.
 */
package io.didomi.sdk.userinfo

import androidx.lifecycle.ViewModel
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.user.UserRepository
import io.didomi.sdk.utils.PreferencesTitleUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserInfoViewModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    languagesHelper: LanguagesHelper,
    userRepository: UserRepository
) : ViewModel() {

    private val sdkVersionInfo = languagesHelper.getTranslation("user_information_sdk_version") + " " + contextHelper.getSdkVersionName()
    /**
     * The value is computed lazily by TokenTextProvider, but contentText reads it during
     * construction, so in practice it is built when the view model is created.
     */
    private val tokenText: String by lazy(TokenTextProvider(consentRepository, languagesHelper))
    private val userIdText: String = languagesHelper.getTranslation("user_information_user_id") + ":\n" + userRepository.getUserId()

    val appTitle: String = PreferencesTitleUtil.getPreferencesTitle(
        configurationRepository,
        languagesHelper
    )

    val contentTitle: String = languagesHelper.getTranslation("user_information_title")
    /**
     * This needs userIdText and sdkVersionInfo to be declared above it; properties declared below
     * would still be null when this initializer runs.
     */
    val contentText: String = getTokenText() + "\n\n" + userIdText + "\n\n" + sdkVersionInfo
    val copiedLabel: String = languagesHelper.getTranslation("user_information_copied")

    private fun getTokenText(): String = tokenText

}

/*
 * Builds the localized texts for the user-info dialog. It provides the title, the content title,
 * the copied label and a body that combines the Base64 consent token, the user id and the SDK
 * version. UserInfoFragment reads these properties when it builds its view and when it copies the
 * body.
 */
package io.didomi.sdk.userinfo.mobile

import android.util.Base64
import androidx.lifecycle.ViewModel
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.models.extension.toJSON
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.user.UserRepository
import io.didomi.sdk.utils.PreferencesTitleUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.Charsets

/**
 * As a singleton, the user id and version labels are built once at first injection. title,
 * contentTitle, contentText and copiedLabel are built again on every read.
 */
@Singleton
internal class UserInfoViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    private val languagesHelper: LanguagesHelper,
    userRepository: UserRepository
) : ViewModel() {

    /**
     * The result has the form "<translation> <version name>", separated by one space.
     */
    private val sdkVersionLabel = languagesHelper.getTranslation("user_information_sdk_version") +
            " " + contextHelper.sdkVersionName

    /**
     * contentText calls this on every read, so the token reflects the current consent.
     */
    private fun consentTokenText(): String {
        // The consent token is serialized to a JSON string, then encoded as UTF-8 bytes.
        val token = consentRepository.consentToken.toJSON().toString()
        // NO_WRAP keeps the Base64 output on a single line with no inserted line breaks.
        val tokenBase64 = Base64.encodeToString(
            token.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )

        return languagesHelper.getTranslation("user_information_token") + ":\n" + tokenBase64
    }

    private val userIdText = languagesHelper.getTranslation("user_information_user_id") + ":\n" + userRepository.userId

    /**
     * This value is read once from the Didomi instance when the model is constructed.
     */
    val logoResourceId: Int = Didomi.getInstance().logoResourceId
    val title: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configurationRepository, languagesHelper)
    val contentTitle: String
        get() = languagesHelper.getTranslation("user_information_title")
    val contentText: String
        get() = consentTokenText() + "\n\n" + userIdText + "\n\n" + sdkVersionLabel

    val copiedLabel: String
        get() = languagesHelper.getTranslation("user_information_copied")

}

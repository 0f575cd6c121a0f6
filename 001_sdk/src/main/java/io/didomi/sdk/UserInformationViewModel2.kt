/*
 * Builds the texts for a user-information screen: a Base64 form of the consent token's JSON, the
 * user id, the value from contextHelper.getSdkVersion(), and localized labels from
 * languagesHelper. The encoded consent, user id and applicationName are computed lazily once per
 * view model, while labels and accessibility states are looked up again on every read.
 * getDetailItems pairs each shown value with its own screen-reader text, and getCopyableText joins
 * the same values into one string for copying.
 */
package io.didomi.sdk

import android.util.Base64
import androidx.lifecycle.ViewModel

internal open class UserInformationViewModel2(
    private val configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    protected val languagesHelper: LanguagesHelper,
    userRepository: UserIdStore,
    val logoProvider: LogoProvider,
) : ViewModel() {

    val applicationName by lazy { contextHelper.getSdkVersion() }

    val tokenLabel get() = languagesHelper.getTextOrNull("user_information_token")

    /**
     * Computed on first read and then cached, so later consent changes do not show up in this view
     * model; NO_WRAP keeps the encoded token on a single line without line breaks.
     */
    val encodedConsent: String by lazy {
        val consentToken = consentRepository.getConsentToken()
        Base64.encodeToString(
            consentToken.toJson().toString().toByteArray(),
            Base64.NO_WRAP
        )
    }

    /**
     * Screen readers get the label plus a generic description instead of the long encoded token.
     */
    private val tokenAccessibilityText get() = "$tokenLabel: ${languagesHelper.getTextOrNull("accessibility_screen_reader_long_chain_token")}"

    val userId by lazy { userRepository.userId }

    val userIdLabel get() = languagesHelper.getTextOrNull("user_information_user_id")

    private val userIdAccessibilityText get() = "$userIdLabel: ${languagesHelper.getTextOrNull("accessibility_screen_reader_long_chain_user_id")}"

    val sdkVersionLabel get() = languagesHelper.getTextOrNull("user_information_sdk_version")


    /**
     * The getter builds a new Accessibility on each read, so it uses the current translations.
     */
    val closeDialogState
        get() = Accessibility(
            languagesHelper.getTextOrNull("close"),
            languagesHelper.getTextOrNull("go_back_to_partners_list")
        )

    val copyDialogState
        get() = Accessibility(
            languagesHelper.getTextOrNull("user_information_description"),
            languagesHelper.getTextOrNull("copy_to_clipboard_action")
        )

    val copiedMessage get() = languagesHelper.getTextOrNull("user_information_copied")

    fun getTitle() = languagesHelper.getTextOrNull("user_information_title")

    fun getUserInformationText(): String? {
        return LanguageTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    /**
     * Separate the the text and accessibility logic here since the token and user id should
     * not be read out.
     */
    fun getDetailItems(): Array<TextItem> {
        // The SDK version item gets no accessibility text, unlike the token and user id items.
        return arrayOf(
            TextItem(text = "$tokenLabel:\n$encodedConsent", tokenAccessibilityText),
            TextItem(text = "$userIdLabel:\n$userId", userIdAccessibilityText),
            TextItem(text = "$sdkVersionLabel:\n$applicationName")
        )
    }

    fun getCopyableText(): String {
        // Sections are separated by blank lines, but here the version label is followed by a space
        // instead of a newline.
        return "$tokenLabel:\n$encodedConsent\n\n$userIdLabel:\n$userId\n\n$sdkVersionLabel $applicationName"
    }
}

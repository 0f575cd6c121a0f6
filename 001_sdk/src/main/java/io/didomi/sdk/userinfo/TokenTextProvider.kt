/*
 * Builds the token line for the user-information screen. The consent token is turned into JSON,
 * UTF-8 bytes and single-line Base64, then placed after the translated "user_information_token"
 * label, a colon and a newline.
 */
package io.didomi.sdk.userinfo

import android.util.Base64
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.models.extension.toJSON
import io.didomi.sdk.resources.LanguagesHelper

internal class TokenTextProvider(
    private val consentRepository: ConsentRepository,
    private val languagesHelper: LanguagesHelper
) : Function0<String> {

    override fun invoke(): String {
        val base64 = Base64.encodeToString(consentRepository.consentToken.toJSON().toString().toByteArray(charset = Charsets.UTF_8), Base64.NO_WRAP)
        return languagesHelper.getTranslation("user_information_token") + ":\n" + base64
    }
}

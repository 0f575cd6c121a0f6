/*
 * Builds the rows of the user information screen in display order: a header, a title with
 * subtitle, three label-value rows and a footer.
 */
package io.didomi.sdk

internal class UserInformationViewModel(
    configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    languagesHelper: LanguagesHelper,
    userRepository: UserIdStore,
    logoProvider: LogoProvider
) : UserInformationViewModel2(
    configurationRepository,
    consentRepository,
    contextHelper,
    languagesHelper,
    userRepository,
    logoProvider
) {

    /**
     * Looks up the translated subtitle by key in languagesHelper, and getItems places it under the
     * title.
     */
    fun getSubtitle(): String {
        return languagesHelper.getTextOrNull("user_information_subtitle")
    }

    /**
     * Each call builds a new list. The user ID and token rows carry screen-reader texts, while the
     * sdkVersionLabel row has none and hides its divider.
     */
    fun getItems(): List<ListItem10> {
        return listOf(
            ListItem10.Header(),
            ListItem10.Title(getTitle(), getSubtitle()),
            ListItem10.Item(
                userIdLabel,
                userId,
                languagesHelper.getTextOrNull("accessibility_screen_reader_long_chain_user_id")
            ),
            ListItem10.Item(
                tokenLabel,
                encodedConsent,
                languagesHelper.getTextOrNull("accessibility_screen_reader_long_chain_token")
            ),
            ListItem10.Item(
                sdkVersionLabel,
                applicationName,
                showDivider = false
            ),
            ListItem10.Footer()
        )
    }

}

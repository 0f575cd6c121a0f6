/*
 * Singleton view model that passes all six injected dependencies to UserInfoModel and adds a
 * subtitle, which is read from the user_information_subtitle translation on every access rather
 * than being stored.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserInformationViewModel @Inject constructor(
  configurationRepository: SdkConfigLoader,
  consentRepository: ConsentManager,
  contextHelper: DidomiConfigProvider,
  languagesHelper: TranslationManager,
  userRepository: UserIdStore,
  logoProvider: LogoProvider
) : UserInfoModel(
  configurationRepository, consentRepository, contextHelper, languagesHelper, userRepository,
  logoProvider
) {

  val userInformationSubtitle: String
    get() {
      return languagesHelper.getTranslation("user_information_subtitle")
    }

}

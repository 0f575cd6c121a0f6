package io.didomi.sdk.common;

import io.didomi.sdk.Log;
import io.didomi.sdk.config.ConfigurationRepository;

/**
 * Shared helpers for the purpose and vendor screens.
 */
public class PurposeAndVendorViewModelUtils {

    /**
     * @param configurationRepository app configuration repository used to check for the canCloseWhenConsentIsMissing params
     * @param isUserConsentStatusNotPartial Flag set to true if the user consent status isn't "Partial"
     */
    public static boolean shouldShowDismissButton(ConfigurationRepository configurationRepository, boolean isUserConsentStatusNotPartial) {
        if (configurationRepository == null) {
            Log.e("configurationRepository shouldn't be null.");
            return false;
        }

        // Show dismiss button depending on appConfiguration.preferences.canCloseWhenConsentIsMissing
        // or if the user consent status isn't partial
        return configurationRepository.getAppConfiguration()
                .getPreferences()
                .getCanCloseWhenConsentIsMissing()
                || isUserConsentStatusNotPartial;
    }
}

/*
 * Chooses the UI provider for the platform: a TV provider on Android TV, otherwise a mobile
 * provider built from the app configuration.
 */
package io.didomi.sdk.ui

import io.didomi.sdk.ContextHelper
import io.didomi.sdk.config.AppConfiguration

internal class UIProviderFactory(
    private val contextHelper: ContextHelper,
    private val appConfiguration: AppConfiguration
) {
    /**
     * Create the correct UIProvider for the given platform
     */
    fun createUIProvider(): UIProvider {
        return if (contextHelper.isAndroidTV) {
            // The TV provider is built without the app configuration, which only the mobile
            // provider receives.
            TVUIProvider()
        } else {
            MobileUIProvider(appConfiguration)
        }
    }

}

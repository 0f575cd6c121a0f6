/*
 * Picks the TV or mobile platform information on each create call, from a flag fixed at
 * construction.
 */
package io.didomi.sdk.context

/**
 * Creates the platform information for a TV or a mobile device.
 */
internal class PlatformInfoProviderFactory(private val isTvDevice: Boolean) {

    fun create(): PlatformInfoProvider {
        return if (isTvDevice) TVPlatformInfoProvider() else MobilePlatformInfoProvider()
    }
}

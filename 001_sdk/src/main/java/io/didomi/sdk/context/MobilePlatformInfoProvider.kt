package io.didomi.sdk.context

/**
 * Mobile counterpart of TVPlatformInfoProvider; both return fixed, constant strings.
 */
internal class MobilePlatformInfoProvider() :
    PlatformInfoProvider {

    override val name: String = "app"

    override val sourceType: String = "sdk-mobile"

}

package io.didomi.sdk.context

/**
 * TV counterpart of MobilePlatformInfoProvider; its values never change after construction.
 */
internal class TVPlatformInfoProvider() : PlatformInfoProvider {

    override val name: String = "ctv"

    override val sourceType: String = "sdk-ctv"

}

/*
 * Supplies the app platform name and source type from DidomiConstants through
 * PlatformInfoProvider.
 */
package io.didomi.sdk.context

import io.didomi.sdk.common.DidomiConstants

internal class MobilePlatformInfoProvider() :
    PlatformInfoProvider {

    override val name: String = DidomiConstants.PLATFORM_APP

    override val sourceType: String = DidomiConstants.SOURCE_TYPE_APP

}

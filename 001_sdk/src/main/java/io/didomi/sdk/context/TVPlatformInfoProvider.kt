/*
 * Supplies the CTV platform name and source type from DidomiConstants through
 * PlatformInfoProvider.
 */
package io.didomi.sdk.context

import io.didomi.sdk.common.DidomiConstants

internal class TVPlatformInfoProvider() : PlatformInfoProvider {

    override val name: String = DidomiConstants.PLATFORM_CTV

    override val sourceType: String = DidomiConstants.SOURCE_TYPE_CTV

}

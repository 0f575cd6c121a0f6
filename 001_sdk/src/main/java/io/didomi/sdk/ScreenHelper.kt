package io.didomi.sdk

import android.content.res.Resources

/**
 * Screen size checks
 */
internal object ScreenHelper {

    /**
     * Tablets and other screens at least 600dp wide on their smallest side
     */
    fun isLargeScreen(resources: Resources): Boolean =
        resources.configuration.smallestScreenWidthDp >= 600
}

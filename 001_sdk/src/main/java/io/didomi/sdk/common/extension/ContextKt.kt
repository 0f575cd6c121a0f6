package io.didomi.sdk.common.extension

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Gets the system animation scale
 *
 * @return The current system animation duration scale
 */
internal fun Context.animationScale(): Float {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Falls back to 1 when the setting is unset. A scale of 0 makes every scaled duration
        // zero.
        Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    } else {
        1f
    }
}

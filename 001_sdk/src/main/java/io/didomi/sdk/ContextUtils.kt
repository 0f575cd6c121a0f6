package io.didomi.sdk

import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import java.io.IOException

@Suppress("MagicNumber")
internal fun Context.getAnimatorDurationScale(): Float {
    // Falls back to 1f (normal speed) when the setting is absent. A value of 0 means animations
    // are turned off.
    return Settings.Global.getFloat(
        this.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    )
}

internal fun Context.getAccessibilityManager(): AccessibilityManager {
    return getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
}

internal fun Context.isTouchExplorationEnabled(): Boolean {
    return getAccessibilityManager().isTouchExplorationEnabled
}

/**
 * Read a text file from the assets. Returns an empty string if the file cannot be read.
 */
internal fun Context.readAssetText(path: String): String {
    // An IOException gives "", so callers cannot tell a failed read from an empty file.
    return try {
        assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        Log.e("Can't open '$path' from assets", e)
        ""
    }
}

internal fun Context.getResourceId(name: String, type: String): Int {
    return try {
        // getIdentifier returns 0 when no resource matches. -1 comes only from an exception, so
        // callers must treat both as not found.
        resources.getIdentifier(name, type, packageName)
    } catch (e: Exception) {
        Log.e("Can't get '$name' as '$type' from resources", e)
        -1
    }
}

/**
 * Object form of the functions above, for the callers that pass the context as first argument.
 */
internal object ContextUtils {

    fun getAnimatorDurationScale(context: Context): Float = context.getAnimatorDurationScale()

    fun getAccessibilityManager(context: Context): AccessibilityManager = context.getAccessibilityManager()

    fun isTouchExplorationEnabled(context: Context): Boolean = context.isTouchExplorationEnabled()

    fun isAccessibilityEnabled(context: Context): Boolean = context.getAccessibilityManager().isEnabled
}

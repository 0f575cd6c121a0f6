/*
 * Context helpers that read a global animation setting, look up resource ids, fetch the
 * accessibility service and load asset files as text; the lookup and asset reader log failures and
 * return a fallback.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import java.io.IOException

internal fun Context.getAnimatorDurationScale(): Float {
    // Returns 1f when the setting is absent.
    return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
}

@SuppressLint("DiscouragedApi")
internal fun Context.getResourceId(name: String, type: String): Int {
    // getIdentifier returns 0 when the resource does not exist; -1 marks a lookup that threw an
    // exception.
    return try {
        resources.getIdentifier(name, type, packageName)
    } catch (e: Exception) {
        Log.e("Can't get '$name' as '$type' from resources", e)
        -1
    }
}

fun Context.getAccessibilityManager(): AccessibilityManager {
    return getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
}

internal fun Context.readAssetText(path: String): String {
    return try {
        // use closes the reader. An IOException is logged and gives an empty string.
        assets.open(path).bufferedReader().use {
            it.readText()
        }
    } catch (ex: IOException) {
        Log.e("Can't open '$path' from assets", ex)
        ""
    }
}

/*
 * Checks whether the app's own process is at foreground importance and runs a callback either
 * right away or after the next activity resume. isInForeground asks ActivityManager for the
 * running processes and matches each process name against the package name.
 * executeWhenInForeground uses that check and otherwise registers a one-shot lifecycle listener on
 * the Application, which removes itself when it fires.
 */
package io.didomi.sdk.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle

import kotlin.jvm.JvmStatic

object ApplicationLifecycleHelper {
    @JvmStatic
    fun isInForeground(application: Application): Boolean {
        // A missing or unexpected system service simply reports "not in foreground".
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) ?: return false

        // We can check for the foreground app using the ActivityManager (cleaner)

        if (activityManager is ActivityManager) {
            // A null process list is also treated as not in foreground, which sends
            // executeWhenInForeground to its deferred path.
            val runningAppProcess = activityManager.runningAppProcesses ?: return false
            val packageName = application.packageName
            for (app in runningAppProcess) {
                // A process counts only if its name equals the package name, so a secondary
                // process such as "pkg:remote" never matches even when it is in the foreground.
                if ((app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    && app.processName == packageName
                ) {
                    return true
                }
            }
        }

        // Finally giving up, just return false ¯\_(ツ)_/¯
        return false
    }

    @JvmStatic
    fun executeWhenInForeground(application: Application, callback: Callback) {
        if (isInForeground(application)) {
            callback.onAppInForeground()
        } else {
            // Let's register a activity callback so we'll call the callback later
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    // Unregistering before the callback runs makes the listener fire at most once,
                    // on the first resume of any activity.
                    application.unregisterActivityLifecycleCallbacks(this)
                    callback.onAppInForeground()
                }

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
    }

    interface Callback {
        fun onAppInForeground()
    }
}

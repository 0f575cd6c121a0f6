/*
 * Forwards a change of device locale to the SDK singleton; the receiver keeps no state.
 */
package io.didomi.sdk.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log

/**
 * Receives the device locale changes (Intent.ACTION_LOCALE_CHANGED) and hands them to the SDK,
 * which selects the language again from the new device locale.
 */
internal class LanguageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action returns without logging or calling the SDK.
        if (intent?.action != Intent.ACTION_LOCALE_CHANGED) return
        Log.d("Device locale changed")
        Didomi.getInstance().onLocaleChanged()
    }
}

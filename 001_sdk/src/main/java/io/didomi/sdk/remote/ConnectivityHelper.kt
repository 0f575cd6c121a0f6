/*
 * Broadcast receiver that notifies registered listeners when the device is online, using the
 * active network info from the system connectivity service. onReceive ignores other actions and
 * calls every listener only when isConnected is true. Listeners live in a set, so adding one twice
 * has no effect.
 */
package io.didomi.sdk.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Inject

@OpenForTesting
/**
 * Helper for connectivity management. This helper is responsible to trigger a callback
 * when we're back online. It uses a broadcast receiver on [ConnectivityManager.CONNECTIVITY_ACTION].
 */
internal class ConnectivityHelper @Inject constructor(context: Context) : BroadcastReceiver() {
    private val listeners = mutableSetOf<ConnectivityListener>()

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        if (isConnected()) {
            // Iterating over a copy lets a listener remove itself inside onBackOnline without a
            // concurrent modification error.
            listeners.toList().forEach { it.onBackOnline() }
        }
    }

    fun isConnected(): Boolean {
        // A missing manager or no active network gives false. A network that is still connecting
        // counts as connected.
        return connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }

    fun addListener(listener: ConnectivityListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ConnectivityListener) {
        listeners.remove(listener)
    }
}

package io.didomi.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A network callback is registered as soon as the monitor is constructed. It stays registered
 * until unregister is called.
 */
internal open class NetworkConnectivityMonitor(context: Context) {

    private val networkCallback: ConnectivityManager.NetworkCallback
    /**
     * The manager may be null. In that case no callback is registered and isNetworkAvailable
     * always returns false.
     */
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    /**
     * The copy-on-write set lets listeners be added or removed while the connectivity callback
     * iterates on another thread.
     */
    protected open val listeners = CopyOnWriteArraySet<Callback>()

    /**
     * Requests include NET_CAPABILITY_NOT_VPN by default. Removing it lets VPN networks match as
     * well.
     */
    init {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLosing(network: Network, maxMsToLive: Int) {

            }

            override fun onLost(network: Network) {

            }

            // This fires on every capability change while a network is available. Listeners are
            // not removed, so onComplete may run many times.
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                if (isNetworkAvailable()) {
                    for (listener in listeners.toList()) {
                        listener.onComplete()
                    }
                }
            }

            override fun onUnavailable() {

            }
        }

        // Register network request
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build(),
            networkCallback
        )
    }

    open fun isNetworkAvailable(): Boolean {
        // activeNetwork needs API 23. Older devices fall through to the deprecated NetworkInfo
        // check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The ConnectivityManager class answers queries about the state of network connectivity. It
            // also notifies applications when network connectivity changes.
            val connectivityManager = this.connectivityManager

            // Returns details about the Network which underlies the current default data connection.
            // This is API level >= 23
            val networkScanned = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            // The getNetworkCapabilities function returns null if the network was already torn down / not available anymore.
            return if (networkScanned == null) {
                // We should fail if we don't have network capabilities.
                false
            } else {
                // Check the transport types
                networkScanned.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkScanned.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkScanned.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkScanned.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            }
        }

        // Older API levels
        val connectivityManager = this.connectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        return if (connectivityManager == null || networkInfo == null) {
            false
        } else networkInfo.isConnectedOrConnecting
    }

    /**
     * This returns null when there is no manager. It returns Unit after unregistering, or when the
     * callback was not registered.
     */
    open fun unregister(): Unit? {
        try {
            return connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            // unregisterNetworkCallback throws if the callback is not registered
            // ignore
        }
        return Unit
    }

    /**
     * Returns false if the listener was already added, so duplicates are never notified twice.
     */
    open fun addListener(listener: Callback): Boolean {
        return listeners.add(listener)
    }

    open fun removeListener(listener: Callback): Boolean {
        return listeners.remove(listener)
    }
}

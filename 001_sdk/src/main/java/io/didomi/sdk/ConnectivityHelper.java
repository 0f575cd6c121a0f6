package io.didomi.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Notifies the delegate only when a received broadcast finds the device connected or connecting;
 * broadcasts reporting lost connectivity are ignored.
 */
public class ConnectivityHelper extends BroadcastReceiver {

    /**
     * Connectivity manager
     */
    private ConnectivityManager connectivityManager;

    /**
     * Connectivity listener
     */
    private ConnectivityListener delegate;

    /**
     * Constructor
     */
    public ConnectivityHelper(Context context) {
        // Get connectivity manager
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Check if the device has network connection
     *
     * @return true if the device has network connectivity
     */
    public boolean isConnected() {
        // Get current network information
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Check if device is connected or connecting
        return networkInfo != null && (networkInfo.isConnectedOrConnecting());
    }

    /**
     * Set connectivity delegate
     *
     * @param delegate delegate to notify
     */
    public void setDelegate(ConnectivityListener delegate) {
        // Replaces any previous delegate; passing null makes onReceive drop every event.
        this.delegate = delegate;
    }

    // region BroadcastReceiver

    /**
     * Event called when receiving network change
     *
     * @param context context
     * @param intent  intent
     */
    public void onReceive(Context context, Intent intent) {
        // If no delegate, there's no need to process the event
        if (delegate == null) {
            // Events arriving before a delegate is set are dropped, not replayed later.
            return;
        }

        // Check if back online
        if (isConnected()) {
            // The device is back on-line, call the Connectivity Listener's dedicated method
            delegate.onBackOnline();
        }
    }

    // endregion
}

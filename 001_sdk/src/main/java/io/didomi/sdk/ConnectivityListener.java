package io.didomi.sdk;

/**
 * Callbacks for the connectivity helper
 */
public interface ConnectivityListener {
    /**
     * Called when the device is back on-line
     */
    void onBackOnline();
}

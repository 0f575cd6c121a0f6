/*
 * Single-method callback that implementers supply to be notified through onBackOnline.
 */
package io.didomi.sdk.remote;

public interface ConnectivityListener {
    void onBackOnline();
}

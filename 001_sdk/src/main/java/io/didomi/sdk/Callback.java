/*
 * Single-method callback whose onComplete takes no arguments and returns nothing.
 */
package io.didomi.sdk;

public interface Callback {
    void onComplete();
}

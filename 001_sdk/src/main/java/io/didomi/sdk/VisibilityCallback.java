/*
 * Callback with two no-argument methods, show and hide, for visibility changes.
 */
package io.didomi.sdk;

public interface VisibilityCallback {
    void show();

    void hide();
}

/*
 * Callback with two actions that a detail screen can report.
 */
package io.didomi.sdk;

public interface DetailActionListener {
    void onFirstAction();

    void onSecondAction();
}

/*
 * Enumerates two screen kinds, NOTICE and PREFERENCES, with no fields or behaviour.
 */
package io.didomi.sdk;

public enum ScreenType {
    NOTICE,
    PREFERENCES
}

/*
 * Supplies four String values for a text entry, each through its own getter.
 */
package io.didomi.sdk;

public interface PlatformTextSource {
    String getTitle();

    String getDescription();

    String getIdentifier();

    String getLabel();
}

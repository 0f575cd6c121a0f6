package io.didomi.sdk;

/**
 * Adds a subtitle on top of everything ListItem requires.
 */
public interface ExtendedPlatformText extends ListItem {
    String getSubtitle();
}

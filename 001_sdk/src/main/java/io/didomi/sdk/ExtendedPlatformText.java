package io.didomi.sdk;

/**
 * Adds a subtitle on top of everything ListItem8 requires.
 */
public interface ExtendedPlatformText extends ListItem8 {
    String getSubtitle();
}

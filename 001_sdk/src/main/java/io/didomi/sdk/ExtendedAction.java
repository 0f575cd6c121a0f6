/*
 * Marker interface adding no members to ListItem8.
 */
package io.didomi.sdk;

public interface ExtendedAction extends ListItem8 {}

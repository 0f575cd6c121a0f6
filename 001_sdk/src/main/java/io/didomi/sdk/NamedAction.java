/*
 * Contract for actions that expose a name and a key.
 */
package io.didomi.sdk;

public interface NamedAction {
    public abstract String getName();
    public abstract String getKey();
}

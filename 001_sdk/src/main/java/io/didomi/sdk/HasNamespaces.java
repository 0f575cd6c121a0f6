/*
 * Interface for objects exposing a NumberSource through getNamespaces, which is annotated as never
 * returning null.
 */
package io.didomi.sdk;

import androidx.annotation.NonNull;

public interface HasNamespaces {
    @NonNull
    NumberSource getNamespaces();
}

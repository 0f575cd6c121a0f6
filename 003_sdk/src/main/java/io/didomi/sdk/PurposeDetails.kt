/*
 * Lets code read a purpose's namespaces, which may be null, without knowing the purpose's concrete
 * type.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataProcessingNamespaces

/**
 * A purpose with the namespaces that give its numeric ID.
 */
internal interface PurposeDetails {
    val namespaces: DataProcessingNamespaces?
}

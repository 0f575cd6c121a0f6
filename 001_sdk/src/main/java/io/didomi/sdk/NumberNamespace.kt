/*
 * Implementers expose a mutable numeric ID that may be null.
 */
package io.didomi.sdk

/**
 * Namespaces that carry a numeric ID ("num").
 */
interface NumberNamespace {
    var num: Int?
}

/*
 * Lets code read a vendor's namespaces, which may be null, without knowing the vendor's concrete
 * type.
 */
package io.didomi.sdk

/**
 * A vendor with the namespaces that give its IDs in other vendor lists.
 */
internal interface NamespacedVendor {
    val namespaces: ConfigVendor.Namespaces?
}

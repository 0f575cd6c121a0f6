package io.didomi.sdk

/**
 * Tells purpose and category items apart from the consent and legitimate interest kinds.
 */
internal enum class ItemType {
    /**
     * Type that identifies Purposes
     */
    Purpose,

    /**
     * Type that identifies Categories
     */
    Category,

    /**
     * Type that identifies purpose consents
     */
    PurposeConsent,

    /**
     * Type that identifies purpose legitimate interests
     */
    PurposeLI
}

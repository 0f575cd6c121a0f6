/*
 * Holds one disclosure entry (an id, a title and a description) with hand-written value semantics
 * for printing, hashing and comparison.
 */
package io.didomi.sdk

class DeviceStorageDisclosureItem(
    val id: Long,
    val title: String,
    val description: String
) {

    override fun toString(): String {
        return "DeviceStorageDisclosureItem(id=$id, title=$title, description=$description)"
    }

    /**
     * Folds the fields in declaration order with the multiplier 31, so items that equals() accepts
     * always get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceStorageDisclosureItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }
}

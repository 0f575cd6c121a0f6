/*
 * Immutable row model holding an id, title and description.
 */
package io.didomi.sdk

data class DeviceStorageDisclosuresListItem(val id: Long, val title: String, val description: String)

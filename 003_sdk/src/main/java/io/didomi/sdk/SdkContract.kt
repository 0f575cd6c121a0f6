/*
 * Declares an internal interface that only extends ItemData, adding no members.
 */
package io.didomi.sdk

internal interface SdkContract : ItemData

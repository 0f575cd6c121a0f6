/*
 * Declares the platform name and source type strings that each provider exposes.
 */
package io.didomi.sdk.context

interface PlatformInfoProvider {
    val name:String
    val sourceType:String
}

/*
 * Each call builds a new Titled: CtvPlatformInfo on Android TV, otherwise DefaultSdkInfo.
 */
package io.didomi.sdk

internal class DeviceBehaviorFactory(private val isAndroidTV: Boolean) {

    fun createBehavior(): Titled =
        if (isAndroidTV) {
            CtvPlatformInfo()
        } else {
            DefaultSdkInfo()
        }
}

/*
 * Supplies fixed SDK identity strings: the type as name, the SDK name as summary.
 */
package io.didomi.sdk

internal class DefaultSdkInfo : Titled {
    private val sdkType = "app"
    private val sdkName = "sdk-mobile"
    override fun getName(): String = sdkType
    override fun getSummary(): String = sdkName
}

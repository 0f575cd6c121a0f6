/*
 * Holds integration settings as Gson-mapped data classes. These are a vendors block with a gcm
 * entry, made of an advertiser consent mode flag and per-SDK enable flags, and an optional GPP
 * block whose sections stay raw JSON. Every property has a default, so each class can be built
 * with no arguments.
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class IntegrationsConfiguration(
    @SerializedName("vendors")
    val vendors: Vendors = Vendors(),
    @SerializedName("gpp")
    val gpp: Gpp? = null
) {
    data class Vendors(
        @SerializedName("gcm")
        val gcm: Gcm = Gcm()
    ) {
        data class Gcm(
            @SerializedName("enableTCFAdvertiserConsentMode")
            val enableTcfAdvertiserConsentMode: Boolean = false,
            @SerializedName("thirdPartySdks")
            val thirdPartySdks: ThirdPartySdks = ThirdPartySdks()
        ) {
            data class ThirdPartySdks(
                @SerializedName("airbridge")
                val airbridge: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("branch")
                val branch: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("firebase")
                val firebase: IntegrationSdkStatus = IntegrationSdkStatus()
            ) {
                /**
                 * Shared by the airbridge, branch and firebase entries; a default-built status is
                 * disabled.
                 */
                data class IntegrationSdkStatus(
                    @SerializedName("enabled")
                    val enabled: Boolean = false
                )
            }
        }
    }

    data class Gpp(
        @SerializedName("version")
        val version: Int = 1,
        @SerializedName("sections")
        val sections: JsonArray? = null
    )
}

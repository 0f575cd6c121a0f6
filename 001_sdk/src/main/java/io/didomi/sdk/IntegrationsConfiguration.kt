/*
 * Gson-mapped settings for third-party integrations: a GCM block under vendors and an optional GPP
 * block. Each field reads the JSON key named in its SerializedName. Every constructor parameter
 * has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys missing from
 * the JSON therefore keep these defaults: GCM off, each listed SDK disabled, GPP null.
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal data class IntegrationsConfiguration(
    @SerializedName("vendors")
    val vendors: Vendors = Vendors(),
    @SerializedName("gpp")
    val gpp : Gpp? = null
) {
    /**
     * version defaults to 1. sections is kept as a raw JsonArray and is not parsed into typed
     * objects here.
     */
    data class Gpp(
        @SerializedName("version")
        val version: Int = 1,
        @SerializedName("sections")
        val sections: JsonArray? = null
    )

    data class Vendors(
        @SerializedName("gcm")
        val gcm: Gcm = Gcm()
    ) {
        /**
         * The Kotlin name enableTcfAdvertiserConsentMode reads the key spelled
         * enableTCFAdvertiserConsentMode. consentTypes stays a raw JsonObject, and is null when
         * absent.
         */
        data class Gcm(
            @SerializedName("enable")
            val enable: Boolean = false,
            @SerializedName("enableTCFAdvertiserConsentMode")
            val enableTcfAdvertiserConsentMode: Boolean = false,
            @SerializedName("defaultStatus")
            val defaultStatus: PrivacySignals = PrivacySignals(),
            @SerializedName("thirdPartySdks")
            val thirdPartySdks: ThirdPartySdks = ThirdPartySdks(),
            @SerializedName("consentTypes")
            val consentTypes: JsonObject? = null
        ) {
            /**
             * Holds one status per listed SDK, read from lowercase JSON keys. A missing SDK entry
             * defaults to enabled = false.
             */
            data class ThirdPartySdks(
                @SerializedName("airbridge")
                val airbridge: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("appsflyer")
                val appsFlyer: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("branch")
                val branch: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("firebase")
                val firebase: IntegrationSdkStatus = IntegrationSdkStatus()
            ) {
                data class IntegrationSdkStatus(
                    @SerializedName("enabled")
                    val enabled: Boolean = false
                )
            }
        }
    }
}

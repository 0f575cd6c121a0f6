package io.didomi.sdk

import android.content.SharedPreferences

interface TcfStorage {

    val version: Int

    /**
     * Set the default values for the TCF API on the shared preferences
     */
    fun setDefaults(sharedPreferences: SharedPreferences) {
        // Do nothing
    }

    /**
     * Save given TCF configuration to shared preferences
     *
     * @param didomiToken mandatory object to identify current parameters
     */
    fun saveConfiguration(sharedPreferences: SharedPreferences, didomiToken: ConsentInformationParameters)

    /**
     * Migration of TcfService information in SharedPreferences to a new version
     */
    fun migrateConfiguration(configurationRepository: ConfigLoader, sharedPreferences: SharedPreferences) {
        val cmpRetentionDaysId = IabUtils.getRetentionDays(configurationRepository.appConfig)
        val oldCmpId = sharedPreferences.getInt("IABTCF_CmpSdkID", -1)
        val customCmpId = sharedPreferences.getInt("Didomi_Custom_CMPID", -1)

        // A stored CMP ID is kept if it is the current one, 7 or the custom one
        val cmpIdNeedsUpdating = oldCmpId == -1 || oldCmpId != cmpRetentionDaysId && oldCmpId != 7 && oldCmpId != customCmpId
        val oldCmpVersion = sharedPreferences.getInt("IABTCF_CmpSdkVersion", -1)
        // Any stored version other than 1, including a missing one, is rewritten as 1.
        val cmpVersionNeedsUpdate = oldCmpVersion != 1

        // Update items only when necessary
        val editor = sharedPreferences.edit()
        if (cmpIdNeedsUpdating || cmpVersionNeedsUpdate) {
            if (cmpIdNeedsUpdating) {
                TcfStorage.writeCmpId(editor, cmpRetentionDaysId)
            }
            if (cmpVersionNeedsUpdate) {
                editor.putInt("IABTCF_CmpSdkVersion", 1)
            }
        }

        // Written on every migration, outside the checks above, so it always follows the current
        // configuration.
        editor.putBoolean("IABTCF_EnableAdvertiserConsentMode", configurationRepository.appConfig.tcf.consentMode.advertiser.enabled)
        // apply updates the in-memory preferences at once, so setDefaults below reads these
        // values.
        editor.apply()

        // Finally, set the default values
        setDefaults(sharedPreferences)
    }

    /**
     * Save the flag that indicates if GDPR applies to this user or not
     */
    fun setGdprApplies(sharedPreferences: SharedPreferences, gdprApplies: Boolean) {
        // Initialize IABTCF_gdprApplies to 0
        val editor = sharedPreferences.edit()
        editor.putInt("IABTCF_gdprApplies", 0)
        editor.apply()
    }

    /**
     * Read the current TC String
     */
    fun readTcString(sharedPreferences: SharedPreferences): String?

    /**
     * Create (and return) an IABTCF compatible TC String to match given current user status.
     *
     * @param didomiToken mandatory object to identify current parameters
     */
    fun encodeTcString(didomiToken: ConsentInformationParameters): String?

    companion object {
        fun writeVendorConfig(appConfiguration: AppConfig, sharedPreferences: SharedPreferences, vendorList: IabConfig) {
            val editor = sharedPreferences.edit()
            // Unlike migrateConfiguration, this always overwrites the stored CMP id.
            writeCmpId(editor, IabUtils.getRetentionDays(appConfiguration))

            // Get value from the vendorList only if the different settings are activated
            val vendorConfig = appConfiguration.consent.vendors.vendorConfig
            // The policy version is stored only when both flags are set; otherwise an earlier
            // stored value stays.
            if (vendorConfig.isAllowed && vendorConfig.isEnabled) {
                editor.putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion)
            }
            editor.apply()
        }

        /**
         * Store CMPId value
         */
        fun writeCmpId(sharedPreferencesEditor: SharedPreferences.Editor, cmpId: Int) {
            sharedPreferencesEditor.putInt("IABTCF_CmpSdkID", cmpId)
            // 7 is never saved as the custom id, so Didomi_Custom_CMPID keeps the last other id,
            // which migrateConfiguration then accepts as valid.
            if (cmpId != 7) {
                sharedPreferencesEditor.putInt("Didomi_Custom_CMPID", cmpId)
            }
        }
    }
}

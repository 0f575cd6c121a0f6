/*
 * Pairs the outcome of a DCS signature step with the outcome of a consent sync, each as an enum
 * whose constants carry a private readable text.
 */
package io.didomi.sdk

data class SyncStatus(
    val signature: SignatureStatus,
    val sync: SyncResult
) {

    /**
     * Failed means the request failed and InvalidResult means it returned an invalid result;
     * NotRequested and NotRequired are separate cases where no request was made.
     */
    enum class SignatureStatus(private val text: String) {
        Failed (text = "DCS signature request failed"),
        InvalidResult (text = "DCS signature result is invalid"),
        NotRequested (text = "DCS signature not requested"),
        NotRequired (text = "DCS signature not required"),
        Success (text = "DCS signature success")
    }

    /**
     * The four success outcomes differ in what happened to the local consent status: no change,
     * same status, status applied, or reset because it was too old.
     */
    enum class SyncResult(private val text: String) {
        Disabled (text = "Sync is disabled from the configuration"),
        Failed (text = "Sync failed"),
        NewUser (text = "New User - no consent"),
        NotRequired (text = "Sync not required"),
        SuccessAlreadySynced (text = "Consent is already synced - no change needed"),
        SuccessSameStatus (text = "Consent was successfully synced but consent status is the same"),
        SuccessStatusApplied (text = "Consent was successfully synced and updated"),
        SuccessStatusTooOld (text = "Consent was successfully synced but too old - reset consent"),
    }
}

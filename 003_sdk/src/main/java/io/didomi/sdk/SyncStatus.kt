/*
 * Result of a consent sync pass, pairing what happened to the DCS signature request with what the
 * sync itself did.
 */
package io.didomi.sdk

internal data class SyncStatus(
    val signature: SignatureStatus,
    val sync: SyncState
) {
    /**
     * The success states differ by what happened to local consent: already synced, unchanged,
     * applied, or reset because the synced consent was too old. Each constant carries a private
     * text description.
     */
    enum class SyncState(private val description: String) {
        Disabled("Sync is disabled from the configuration"),
        Failed("Sync failed"),
        NewUser("New User - no consent"),
        NotRequired("Sync not required"),
        SuccessAlreadySynced("Consent is already synced - no change needed"),
        SuccessSameStatus("Consent was successfully synced but consent status is the same"),
        SuccessStatusApplied("Consent was successfully synced and updated"),
        SuccessStatusTooOld("Consent was successfully synced but too old - reset consent");
    }

    enum class SignatureStatus(private val description: String) {
        Failed("DCS signature request failed"),
        InvalidResult("DCS signature result is invalid"),
        NotRequested("DCS signature not requested"),
        NotRequired("DCS signature not required"),
        Success("DCS signature success");
    }
}

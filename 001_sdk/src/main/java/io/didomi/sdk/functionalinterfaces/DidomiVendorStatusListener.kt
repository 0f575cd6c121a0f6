package io.didomi.sdk.functionalinterfaces

import androidx.annotation.Keep
import io.didomi.sdk.models.CurrentUserStatus

/**
 * This is not a fun interface, so Kotlin callers pass an object expression. Java callers can use a
 * lambda.
 */
@Keep
interface DidomiVendorStatusListener {

    /**
     * Callback notified with the status of a vendor.
     *
     * @param vendorStatus Vendor's status
     * @see io.didomi.sdk.models.CurrentUserStatus.VendorStatus
     */
    fun onVendorStatusChanged(vendorStatus: CurrentUserStatus.VendorStatus)
}

package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.ConsentChoices

/**
 * Data class representing a consents JSON object
 */
@Keep
internal data class ResponseConsents(
    @SerializedName("purposes")
    val consentPurposes: ConsentChoices? = null,
    @SerializedName("purposes_li")
    val liPurposes: ConsentChoices? = null,
    @SerializedName("vendors")
    val consentVendors: ConsentChoices? = null,
    @SerializedName("vendors_li")
    val liVendors: ConsentChoices? = null
)

package io.didomi.sdk

import androidx.annotation.Keep
import java.util.Locale

/**
 * An enum containing the different regulations handled by the SDK.
 */
@Keep
enum class Regulation(
    val value: String,
    val mixed: Boolean,
    val tokenKey: String,
    val dcsKey: String,
) {
    /**
     * The General Data Protection Regulation (GDPR, European Union (EU)).
     */
    GDPR("gdpr", false, "Didomi_Token", "Didomi_DCS_GDPR"),

    /**
     * California Consumer Privacy Act (CCPA, USA, California).
     */
    @Deprecated("The CCPA regulation is no longer valid. CPRA should be used instead.")
    CCPA("ccpa", false, "Didomi_Token_CCPA", "Didomi_DCS_CCPA"),

    /**
     * The Colorado Privacy Act (CPA, USA, Colorado).
     */
    CPA("cpa", true, "Didomi_Token_CPA", "Didomi_DCS_CPA"),

    /**
     * California Privacy Rights Act (CPRA, USA, California).
     */
    CPRA("cpra", true, "Didomi_Token_CPRA", "Didomi_DCS_CPRA"),

    /**
     * Connecticut Data Privacy Act (CTDPA, USA, Connecticut).
     */
    CTDPA("ctdpa", true, "Didomi_Token_CTDPA", "Didomi_DCS_CTDPA"),

    /**
     * Digital Personal Data Protection (DPDPA, India).
     */
    DPDPA("dpdpa", true, "Didomi_Token_DPDPA", "Didomi_DCS_DPDPA"),

    /**
     * Florida Digital Bill of Rights (FDBR, USA, Florida).
     */
    FDBR("fdbr", true, "Didomi_Token_FDBR", "Didomi_DCS_FDBR"),

    /**
     * Iowa Consumer Data Protection Act (ICDPA, USA, Iowa).
     */
    ICDPA("icdpa", true, "Didomi_Token_ICDPA", "Didomi_DCS_ICDPA"),

    /**
     * Montana Consumer Data Privacy Act (MCDPA, USA, Montana).
     */
    MCDPA("mcdpa", true, "Didomi_Token_MCDPA", "Didomi_DCS_MCDPA"),

    /**
     * New Hampshire Privacy Act (NHPA, USA, New Hampshire).
     */
    NHPA("nhpa", true, "Didomi_Token_NHPA", "Didomi_DCS_NHPA"),

    /**
     * New Jersey Data Privacy Act (NJDPA, USA, New Jersey).
     */
    NJDPA("njdpa", true, "Didomi_Token_NJDPA", "Didomi_DCS_NJDPA"),

    /**
     * Oregon Consumer Privacy Act (OCPA, USA, Oregon).
     */
    OCPA("ocpa", true, "Didomi_Token_OCPA", "Didomi_DCS_OCPA"),

    /**
     * Texas Data Privacy and Security Act (TDPSA, USA, Texas).
     */
    TDPSA("tdpsa", true, "Didomi_Token_TDPSA", "Didomi_DCS_TDPSA"),

    /**
     * Utah Consumer Privacy Act (UCPA, USA, Utah).
     */
    UCPA("ucpa", true, "Didomi_Token_UCPA", "Didomi_DCS_UCPA"),

    /**
     * Virginia Consumer Data Protection Act (VCDPA, USA, Virginia).
     */
    VCDPA("vcdpa", true, "Didomi_Token_VCDPA", "Didomi_DCS_VCDPA"),

    /**
     * No regulation.
     */
    NONE("none", false, "Didomi_Token_NONE", "Didomi_DCS_NONE");

    /**
     * Lookup is by hand rather than over entries(), so a new constant is not parseable until a
     * branch is added here.
     */
    companion object {

        /**
         * Returns null for an unknown value rather than NONE; only the literal "none" yields NONE.
         * The deprecated CCPA is still accepted so that stored or configured values keep
         * resolving.
         */
        fun fromValue(value: String): Regulation? {
            // Locale.ENGLISH keeps the result independent of the device locale. Under a Turkish
            // locale, "ICDPA" would lowercase to a dotless ı and never match "icdpa".
            return when (value.lowercase(Locale.ENGLISH)) {
                CCPA.value -> CCPA
                CPA.value -> CPA
                CPRA.value -> CPRA
                CTDPA.value -> CTDPA
                DPDPA.value -> DPDPA
                FDBR.value -> FDBR
                GDPR.value -> GDPR
                ICDPA.value -> ICDPA
                MCDPA.value -> MCDPA
                NHPA.value -> NHPA
                NJDPA.value -> NJDPA
                NONE.value -> NONE
                OCPA.value -> OCPA
                TDPSA.value -> TDPSA
                UCPA.value -> UCPA
                VCDPA.value -> VCDPA
                else -> null
            }
        }
    }
}

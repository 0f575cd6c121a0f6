/*
 * Lists the supported regulations, each with its lowercase value, a mixed flag and three key
 * strings for the token, DCS and GPP string. fromValue maps a string back to an entry regardless
 * of letter case.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import java.util.Locale

/**
 * Keep tells shrinking tools to retain the entries and their names during minification.
 */
@Keep
enum class Regulation(
    val value: String,
    val mixed: Boolean,
    val tokenKey: String,
    val dcsKey: String,
    val gppKey: String
) {
    /**
     * Only GDPR, CCPA and NONE set mixed to false; every other entry sets it to true.
     */
    GDPR("gdpr", false, "Didomi_Token", "Didomi_DCS_GDPR", "IABGPP_HDR_GppString_GDPR"),
    @Deprecated(message = "The CCPA regulation is no longer valid. CPRA should be used instead.")
    CCPA("ccpa", false, "Didomi_Token_CCPA", "Didomi_DCS_CCPA", "IABGPP_HDR_GppString_CCPA"),
    CPA("cpa", true, "Didomi_Token_CPA", "Didomi_DCS_CPA", "IABGPP_HDR_GppString_CPA"),
    CPRA("cpra", true, "Didomi_Token_CPRA", "Didomi_DCS_CPRA", "IABGPP_HDR_GppString_CPRA"),
    CTDPA("ctdpa", true, "Didomi_Token_CTDPA", "Didomi_DCS_CTDPA", "IABGPP_HDR_GppString_CTDPA"),
    DPDPA("dpdpa", true, "Didomi_Token_DPDPA", "Didomi_DCS_DPDPA", "IABGPP_HDR_GppString_DPDPA"),
    FDBR("fdbr", true, "Didomi_Token_FDBR", "Didomi_DCS_FDBR", "IABGPP_HDR_GppString_FDBR"),
    ICDPA("icdpa", true, "Didomi_Token_ICDPA", "Didomi_DCS_ICDPA", "IABGPP_HDR_GppString_ICDPA"),
    INCDPA("incdpa", true, "Didomi_Token_INCDPA", "Didomi_DCS_INCDPA", "IABGPP_HDR_GppString_INCDPA"),
    KCDPA("kcdpa", true, "Didomi_Token_KCDPA", "Didomi_DCS_KCDPA", "IABGPP_HDR_GppString_KCDPA"),
    MCDPA("mcdpa", true, "Didomi_Token_MCDPA", "Didomi_DCS_MCDPA", "IABGPP_HDR_GppString_MCDPA"),
    MNCDPA("mncdpa", true, "Didomi_Token_MNCDPA", "Didomi_DCS_MNCDPA", "IABGPP_HDR_GppString_MNCDPA"),
    MODPA("modpa", true, "Didomi_Token_MODPA", "Didomi_DCS_MODPA", "IABGPP_HDR_GppString_MODPA"),
    NDPA("ndpa", true, "Didomi_Token_NDPA", "Didomi_DCS_NDPA", "IABGPP_HDR_GppString_NDPA"),
    NHPA("nhpa", true, "Didomi_Token_NHPA", "Didomi_DCS_NHPA", "IABGPP_HDR_GppString_NHPA"),
    NJDPA("njdpa", true, "Didomi_Token_NJDPA", "Didomi_DCS_NJDPA", "IABGPP_HDR_GppString_NJDPA"),
    OCPA("ocpa", true, "Didomi_Token_OCPA", "Didomi_DCS_OCPA", "IABGPP_HDR_GppString_OCPA"),
    RIDTPPA("ridtppa", true, "Didomi_Token_RIDTPPA", "Didomi_DCS_RIDTPPA", "IABGPP_HDR_GppString_RIDTPPA"),
    TDPSA("tdpsa", true, "Didomi_Token_TDPSA", "Didomi_DCS_TDPSA", "IABGPP_HDR_GppString_TDPSA"),
    TIPA("tipa", true, "Didomi_Token_TIPA", "Didomi_DCS_TIPA", "IABGPP_HDR_GppString_TIPA"),
    UCPA("ucpa", true, "Didomi_Token_UCPA", "Didomi_DCS_UCPA", "IABGPP_HDR_GppString_UCPA"),
    VCDPA("vcdpa", true, "Didomi_Token_VCDPA", "Didomi_DCS_VCDPA", "IABGPP_HDR_GppString_VCDPA"),
    /**
     * NONE still carries a full set of keys, following the same naming pattern as the other
     * entries.
     */
    NONE("none", false, "Didomi_Token_NONE", "Didomi_DCS_NONE", "IABGPP_HDR_GppString_NONE");

    companion object {
        /**
         * Lowercases the input with the English locale so the result does not depend on the device
         * locale, then returns the first entry whose value matches; "CPRA" gives CPRA, "xyz" gives
         * null, and "Ccpa" still returns the deprecated CCPA.
         */
        fun fromValue(value: String): Regulation? {
            return entries.firstOrNull { value.lowercase(Locale.ENGLISH) == it.value }
        }
    }
}

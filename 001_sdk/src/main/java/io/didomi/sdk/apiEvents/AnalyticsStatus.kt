/*
 * Models an analytics status payload for Gson: a consent score and a global score, each pairing a
 * status with a choice type, plus a list of per-purpose entries. Each enum constant's
 * SerializedName sets the string Gson reads and writes in place of the constant name. Keep stops
 * code shrinking from removing or renaming these classes, which Gson's reflection relies on.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class AnalyticsStatus(
    @SerializedName("consent") val consent: Score,
    @SerializedName("global") val global: Score,
    @SerializedName("purposes") val purposes: List<Purpose>,
) {
    @Keep
    enum class Status {
        /**
         * The wire value is this hyphenated string, so renaming the constant leaves the JSON
         * unchanged.
         */
        @SerializedName("all-on") ALL_ON,
        @SerializedName("partial") PARTIAL,
        @SerializedName("all-off") ALL_OFF,
        @SerializedName("empty") EMPTY,
    }

    @Keep
    enum class ChoiceType {
        @SerializedName("explicit") EXPLICIT,
        @SerializedName("implicit") IMPLICIT,
    }

    @Keep
    data class Score(
        @SerializedName("status") val status: Status,
        @SerializedName("choice_type") val choiceType: ChoiceType,
    )

    @Keep
    enum class ProcessingRule {
        @SerializedName("opt-in") OPT_IN,
        @SerializedName("opt-out") OPT_OUT,
    }

    @Keep
    enum class Polarity {
        @SerializedName("on") ON,
        @SerializedName("off") OFF,
    }

    @Keep
    enum class PurposeSource {
        @SerializedName("token") TOKEN,
        @SerializedName("default") DEFAULT,
        @SerializedName("gpc") GPC,
    }

    /**
     * Processing rule and polarity are separate fields, so any pairing of the two can be
     * represented.
     */
    @Keep
    data class Purpose(
        @SerializedName("id") val id: String,
        @SerializedName("processing_rule") val processingRule: ProcessingRule,
        @SerializedName("polarity") val polarity: Polarity,
        @SerializedName("source") val source: PurposeSource,
    )
}

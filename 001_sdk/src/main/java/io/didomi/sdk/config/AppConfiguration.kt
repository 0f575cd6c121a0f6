/*
 * Defines the nested data model that Gson fills from the app configuration JSON, one data class
 * per section (app, languages, notice, preferences, sync, texts, theme, user), with a constructor
 * default for every field except three fields of PublisherRestriction. Several settings stay as
 * raw strings and are turned into enums by companion fromString functions. Each of these functions
 * lowercases its input with Locale.ENGLISH and maps anything unrecognized to a fallback constant
 * (UNKNOWN, POPUP or NONE). A few members are var, such as country, daysBeforeShowingAgain,
 * Preferences.content and canBeEnabled, so they can be changed after parsing.
 */
package io.didomi.sdk.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale

/**
 * App configuration, deserialized with Gson
 */
internal data class AppConfiguration(
    @SerializedName("app") val app: App = App(),
    @SerializedName("languages") val languages: Languages = Languages(),
    @SerializedName("notice") val notice: Notice = Notice(),
    @SerializedName("preferences") val preferences: Preferences = Preferences(),
    @SerializedName("sync") val sync: SyncConfiguration = SyncConfiguration(),
    @SerializedName("texts") val textsConfiguration: Map<String, Map<String, String>> = emptyMap(),
    @SerializedName("theme") val theme: Theme = Theme(),
    @SerializedName("user") val user: User = User()
) {
    companion object {
        /**
         * 31622400 is 366 × 86400, so the default consent duration is 366 days expressed in
         * seconds.
         */
        const val DEFAULT_CONSENT_DURATION_IN_SECONDS: Long = 31622400
        const val DEFAULT_DENY_CONSENT_DURATION_IN_SECONDS: Long = -1L
        const val DEFAULT_COMPANY_COUNTRY_CODE = "AA"
        const val DEFAULT_LANGUAGE_CODE = "en"
    }

    /**
     * consentDuration and deniedConsentDuration are typed Any, so they hold whatever Gson produces
     * for the JSON value, for example a Double for a number or a String for text. When the default
     * is used they hold a Long instead, so readers must check the runtime type before converting.
     */
    data class App(
        @SerializedName("name") val name: String = "",
        @SerializedName("privacyPolicyURL") val privacyPolicyURL: String = "",
        @SerializedName("vendors") val vendors: Vendors = Vendors(),
        @SerializedName("gdprAppliesGlobally") val gdprAppliesGlobally: Boolean = true,
        @SerializedName("gdprAppliesWhenUnknown") val gdprAppliesWhenUnknown: Boolean = true,
        @SerializedName("customPurposes") val customPurposes: List<CustomPurpose> = listOf(),
        @SerializedName("essentialPurposes") val essentialPurposes: List<String> = listOf(),
        @SerializedName("consentDuration") val consentDuration: Any = DEFAULT_CONSENT_DURATION_IN_SECONDS,
        @SerializedName("deniedConsentDuration") val deniedConsentDuration: Any = DEFAULT_DENY_CONSENT_DURATION_IN_SECONDS,
        @SerializedName("logoUrl") val logoUrl: String = "",
        @SerializedName("shouldHideDidomiLogo") val shouldHideDidomiLogo: Boolean = false,
        @SerializedName("country") internal var country: String = DEFAULT_COMPANY_COUNTRY_CODE,
        @SerializedName("deploymentId") val deploymentId: String? = null
    ) {

        /**
         * The vendor collections are Sets, so a vendor id listed twice in didomi is kept once, and
         * a custom Vendor is kept once per equals. googleConfig stays null when the "google" key
         * is absent.
         */
        data class Vendors(
            @SerializedName("iab") val iab: IABVendors = IABVendors(),
            @SerializedName("didomi") val didomi: Set<String> = setOf(),
            @SerializedName("google") val googleConfig: GoogleConfig? = null,
            @SerializedName("custom") val custom: Set<Vendor> = setOf()
        ) {
            /**
             * Groups the IAB vendor settings. The include and exclude id sets default to empty,
             * and restrictions defaults to an empty list.
             */
            data class IABVendors(
                @SerializedName("all") val all: Boolean = true,
                @SerializedName("requireUpdatedGVL") val requireUpdatedGVL: Boolean = true,
                @SerializedName("updateGVLTimeout") val updateGVLTimeout: Int = 0,
                @SerializedName("include") val include: Set<String> = setOf(),
                @SerializedName("exclude") val exclude: Set<String> = setOf(),
                @SerializedName("version") val version: Int? = null,
                @SerializedName("enabled") val enabled: Boolean = true,
                @SerializedName("restrictions") val restrictions: List<PublisherRestriction> = listOf()
            ) {
                /**
                 * Declared in the class body rather than the constructor, so it takes no part in
                 * the data class equals, hashCode, toString or copy. A copy() therefore starts
                 * again at true, whatever the original held.
                 */
                var canBeEnabled: Boolean = true
                /**
                 * restrictionType is kept as the raw JSON string. Resolve it with Type.fromString,
                 * which also absorbs unexpected values. vendors is nullable, so a restriction may
                 * carry no vendor selection.
                 */
                data class PublisherRestriction(
                    @SerializedName("id") val id: String,
                    @SerializedName("purposeId") val purposeId: String,
                    @SerializedName("vendors") val vendors: RestrictionVendors?,
                    @SerializedName("restrictionType") val restrictionType: String = Type.UNKNOWN.value
                ) {
                    /**
                     * Each constant carries the exact wire string it matches. REQUIRE_CONSENT and
                     * REQUIRE_LI match "req-consent" and "req-li", not their own names.
                     */
                    enum class Type(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        companion object {
                            fun fromString(value: String): Type {
                                return when (value.lowercase(Locale.ENGLISH)) {
                                    ALLOW.value -> ALLOW
                                    DISALLOW.value -> DISALLOW
                                    REQUIRE_CONSENT.value -> REQUIRE_CONSENT
                                    REQUIRE_LI.value -> REQUIRE_LI
                                    else -> UNKNOWN
                                }
                            }
                        }
                    }
                    /**
                     * typeAsString is private, so callers read the vendor selection type only
                     * through restrictionVendorsType.
                     */
                    data class RestrictionVendors(
                        @SerializedName("type") private val typeAsString: String = Type.UNKNOWN.value,
                        @SerializedName("ids") val ids: Set<String> = setOf()
                    ) {
                        enum class Type(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            companion object {
                                /**
                                 * "All" lowercases to "all" and gives ALL. Any other value,
                                 * including an empty string, gives UNKNOWN.
                                 */
                                fun fromString(value: String): Type {
                                    return when (value.lowercase(Locale.ENGLISH)) {
                                        ALL.value -> ALL
                                        LIST.value -> LIST
                                        else -> UNKNOWN
                                    }
                                }
                            }
                        }
                        /**
                         * The lazy delegate converts the string on first access and caches the
                         * result. Like canBeEnabled, it sits outside the constructor and so
                         * outside data class equality.
                         */
                        val restrictionVendorsType: Type by lazy {
                            Type.fromString(typeAsString)
                        }
                    }
                }
            }
        }
    }

    /**
     * positionAsString holds the raw "position" value, which Position.fromString resolves. type is
     * a nullable raw string with no converter in this class. denyAppliesToLI defaults to false
     * here but to true in Preferences.
     */
    data class Notice(
        @SerializedName("daysBeforeShowingAgain") var daysBeforeShowingAgain: Int = 0,
        @SerializedName("enable") val enabled: Boolean = true,
        @SerializedName("content") val content: Content = Content(),
        @SerializedName("position") internal val positionAsString: String = Position.POPUP.value,
        @SerializedName("type") internal val type: String? = null,
        @SerializedName("denyAsPrimary") internal val denyAsPrimary: Boolean = false,
        @SerializedName("denyAsLink") internal val denyAsLink: Boolean = false,
        @SerializedName("denyOptions") internal val denyOptions: DenyOptions? = null,
        @SerializedName("denyAppliesToLI") val denyAppliesToLI: Boolean = false
    ) {
        enum class Position(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            companion object {
                /**
                 * Only "bottom", matched in any case, gives BOTTOM. "popup", "top", an empty
                 * string and any other value all fall back to POPUP.
                 */
                fun fromString(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        BOTTOM.value -> BOTTOM
                        else -> POPUP // Default
                    }
                }
            }
        }
        companion object {
            const val TYPE_OPTIN = "optin"
        }
        /**
         * The JSON keys differ from the property names: "dismiss" fills agreeButtonLabel, "deny"
         * fills disagreeButtonLabel, "learnMore" fills learnMoreButtonLabel and "viewOurPartners"
         * fills partnersButtonLabel. Every map defaults to empty rather than null.
         */
        data class Content(
            @SerializedName("notice") val noticeText: Map<String, String> = emptyMap(),
            @SerializedName("dismiss") val agreeButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("learnMore") val learnMoreButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("deny") val disagreeButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("viewOurPartners") val partnersButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("privacyPolicy") val privacyButtonLabel: Map<String, String> = emptyMap()
        )
        /**
         * buttonAsString defaults to "none", and ButtonFormat.fromString resolves it. The cross
         * and link flags are independent booleans, both false by default.
         */
        data class DenyOptions(
            @SerializedName("button") internal val buttonAsString: String = ButtonFormat.NONE.value,
            @SerializedName("cross") val cross: Boolean = false,
            @SerializedName("link") val link: Boolean = false
        ) {
            enum class ButtonFormat(val value: String) {
                PRIMARY("primary"),
                SECONDARY("secondary"),
                NONE("none");

                companion object {
                    /**
                     * "Secondary" lowercases and gives SECONDARY. An unknown value gives NONE, the
                     * same result as the default.
                     */
                    fun fromString(value: String): ButtonFormat {
                        return when (value.lowercase(Locale.ENGLISH)) {
                            PRIMARY.value -> PRIMARY
                            SECONDARY.value -> SECONDARY
                            else -> NONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors are kept as strings, by default the hex form "#05687b", and are not parsed in this
     * class.
     */
    data class Theme(
        @SerializedName("color") val color: String = "#05687b",
        @SerializedName("linkColor") val linkColor: String = "#05687b",
        @SerializedName("buttons") val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig()
    ) {
        data class ButtonsThemeConfig(
            @SerializedName("regularButtons") val regular: ButtonTheme = ButtonTheme(),
            @SerializedName("highlightButtons") val highlight: ButtonTheme = ButtonTheme()
        ) {
            /**
             * Every style field is a nullable string, left null when the JSON omits it. Widths and
             * radii are also strings here, so any numeric conversion happens in the code that
             * reads them.
             */
            data class ButtonTheme(
                @SerializedName("backgroundColor") val backgroundColor: String? = null,
                @SerializedName("textColor") val textColor: String? = null,
                @SerializedName("borderColor") val borderColor: String? = null,
                @SerializedName("borderWidth") val borderWidth: String? = null,
                @SerializedName("borderRadius") val borderRadius: String? = null,
                @SerializedName("sizesInDp") val sizesInDp: Boolean = false
            )
        }
    }

    /**
     * enabled defaults to an empty set, and defaultLanguage to DEFAULT_LANGUAGE_CODE.
     */
    data class Languages(
        @SerializedName("enabled") val enabled: Set<String> = setOf(),
        @SerializedName("default") val defaultLanguage: String = DEFAULT_LANGUAGE_CODE
    )

    /**
     * content, disableButtonsUntilScroll and denyAppliesToLI are var, so they can be replaced
     * after parsing. purposeCategories defaults to an empty ArrayList.
     */
    data class Preferences(
        @SerializedName("canCloseWhenConsentIsMissing") val canCloseWhenConsentIsMissing: Boolean = true,
        @SerializedName("content") var content: Content = Content(),
        @SerializedName("disableButtonsUntilScroll") var disableButtonsUntilScroll: Boolean = false,
        @SerializedName("denyAppliesToLI") var denyAppliesToLI: Boolean = true,
        @SerializedName("showWhenConsentIsMissing") val showWhenConsentIsMissing: Boolean = false,
        @SerializedName("categories") val purposeCategories: List<PurposeCategory> = ArrayList()
    ) {
        /**
         * Unlike Notice.Content, every label map here defaults to null, not to an empty map.
         * Callers must therefore handle null for each label.
         */
        data class Content(
            @SerializedName("agreeToAll") val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll") val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save") val save: Map<String, String>? = null,
            @SerializedName("text") val text: Map<String, String>? = null,
            @SerializedName("title") val title: Map<String, String>? = null,
            @SerializedName("textVendors") val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors") val subTextVendors: Map<String, String>? = null,
            @SerializedName("viewAllPurposes") val purposesTitleLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes") val bulkActionLabel: Map<String, String>? = null,
            @SerializedName("viewOurPartners") val ourPartnersLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnVendors") val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    /**
     * ignoreConsentBeforeAsString keeps the raw JSON string and is null when the key is absent. No
     * parsing of it happens in this class.
     */
    data class User(
        @SerializedName("ignoreConsentBefore") internal val ignoreConsentBeforeAsString: String? = null
    )
}

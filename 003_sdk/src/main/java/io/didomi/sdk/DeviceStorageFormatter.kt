/*
 * Formats device storage disclosures as text and list items on top of VendorStorageViewModel,
 * reading its selectedDisclosure, disclosures and type, duration and purpose helpers.
 * describeStorage labels the selected disclosure. getDomainAndDuration joins labelled fields
 * through PurposesFormatter.join. buildItems turns the disclosures list into a title item plus one
 * item per named disclosure.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosure
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class DeviceStorageFormatter @Inject constructor(
    configurationRepository: SdkConfigLoader,
    private val languagesHelper: TranslationManager,
    vendorRepository: ConsentDataRepository,
    logoProvider: LogoProvider
) : VendorStorageViewModel(configurationRepository, languagesHelper, vendorRepository, logoProvider) {

    fun describeStorage(): String {
        val title = languagesHelper.getTranslationForLanguage(
            "device_storage",
            TextCase.UPPER_CASE
        )
        return "$title: ${selectedDisclosure?.identifier}"
    }

    /**
     * Each field is added only when present, in the fixed order name, type, domain, expiration,
     * purposes, each prefixed by its translated label. Name, type, domain and purposes must also
     * be non-empty, while expiration only needs a non-null duration text. For example, a
     * disclosure with only an identifier and a domain yields two entries.
     */
    override fun getDomainAndDuration(disclosure: DeviceStorageDisclosure): String {
        val values = mutableListOf<String>()

        disclosure.identifier?.takeIf { it.isNotEmpty() }?.run {
            values.add("${languagesHelper.getTranslationWithMacros("name")}: $this")
        }

        getTypeText(disclosure)?.takeIf { it.isNotEmpty() }?.run {
            values.add("${languagesHelper.getTranslationWithMacros("type")}: $this")
        }

        disclosure.domain?.takeIf { it.isNotEmpty() }?.run {
            values.add("${languagesHelper.getTranslationWithMacros("domain")}: $this")
        }

        getDurationText(disclosure)?.let {
            values.add("${languagesHelper.getTranslationWithMacros("expiration")}: $it")
        }

        getPurposesText(disclosure).takeIf { it.isNotEmpty() }?.run {
            values.add("${languagesHelper.getTranslationWithMacros("used_for_purposes")}: $this")
        }

        return PurposesFormatter.join(values)
    }

    /**
     * Purpose names are translated before sorting, so the order follows the translated text. No
     * purposes gives an empty string, which getDomainAndDuration then omits.
     */
    override fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        return getPurposes(disclosure).map {
            languagesHelper.getTranslationForLanguage(it.name)
        }.sorted().joinToString(", ")
    }

    fun getDisclosures2(): List<DeviceStorageDisclosure>? {
        return disclosures.disclosuresList
    }

    /**
     * Returns an empty list for a null or empty disclosures list. Otherwise the first item is a
     * title whose flag is the inverse of hasCookieSection.
     */
    fun buildItems(title: String, hasCookieSection: Boolean): List<ListItem> {
        val disclosures = disclosures.disclosuresList
        if (disclosures.isNullOrEmpty()) {
            return emptyList()
        }

        val items = mutableListOf<ListItem>()

        items.add(ListItem.DeviceStorageDisclosureTitle(!hasCookieSection, title))

        val singleCookies: MutableList<DeviceStorageDisclosure> = mutableListOf()
        // Disclosures with a null or blank identifier are dropped, and the index passed to each
        // item counts only the kept ones. For example, identifiers a, blank, b produce items (a,
        // 0) and (b, 1).
        disclosures.filter {
            !it.identifier.isNullOrBlank()
        }.also {
            singleCookies.addAll(it)
        }

        singleCookies.forEachIndexed { index, cookieDisclosure ->
            items.add(
                ListItem.DeviceStorageDisclosure2(
                    cookieDisclosure.identifier ?: "",
                    index
                )
            )
        }

        return items
    }
}

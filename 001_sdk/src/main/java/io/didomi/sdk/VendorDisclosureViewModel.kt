/*
 * Turns the selected storage item into display text and builds list rows for all items, using the
 * lookups inherited from StorageViewModel. buildDescription joins a bold upper-case header with
 * the lines built by buildItemDetails. buildSectionItems produces a title row followed by one row
 * per named item. Both read selectedItem or items from the parent class, so they reflect its state
 * at call time.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

internal class VendorDisclosureViewModel(
    configurationRepository: ConfigLoader,
    private val languagesHelper: LanguagesHelper,
    vendorRepository: ConsentDataStore,
    logoProvider: VendorLogoLoader,
) : StorageViewModel(configurationRepository, languagesHelper, vendorRepository, logoProvider) {
    // region formatted content

    private fun buildDeviceStorageLine(): String {
        // The label is upper-cased; a title T and an item named n give the line "T: n".
        val title = languagesHelper.getTranslationForLanguage(
            "device_storage",
            TextCaseMode.UPPER_CASE,
        )
        val nameText = selectedItem?.name
        return "$title: $nameText"
    }

    fun buildDescription(): Spannable {
        val builder = SpannableStringBuilder()

        val nameHeader = buildDeviceStorageLine()
        // SPAN_INCLUSIVE_EXCLUSIVE does not extend to text appended at the span's end, so the
        // separator and details that follow stay regular weight.
        builder.append(nameHeader, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val details = selectedItem?.let { buildItemDetails(it) }

        // Blank details add neither the blank-line separator nor any text, leaving only the
        // header.
        if (!details.isNullOrBlank()) {
            if (builder.isNotEmpty()) {
                builder.append("\n\n")
            }
            builder.append(details)
        }
        return SpannableString.valueOf(builder)
    }

    /**
     * Collects "label: value" lines in a fixed order: name, type, then, for non-SDK items only,
     * domain, expiration, purposes and opt-out. A line is skipped when its value is null or empty.
     * SDK items therefore show at most a name and a type.
     */
    fun buildItemDetails(item: DeviceStorageItem): String {
        val details = mutableListOf<String>()

        if (item.name.isNotEmpty()) {
            details.add(languagesHelper.getTextOrNull("name") + ": " + item.name)
        }

        getStorageTypeLabel(item)?.let { type ->
            if (type.isNotEmpty()) {
                val typeLabel = languagesHelper.getTextOrNull("type") + ": " + type
                details.add(typeLabel)
            }
        }

        if (item.type != DeviceStorageItem.StorageType.SDK) {
            item.domain?.let { domain ->
                if (domain.isNotEmpty()) {
                    val domainLabel = languagesHelper.getTextOrNull("domain") + ": " + domain
                    details.add(domainLabel)
                }
            }

            getItemStoragePeriod(item)?.let { expirationText ->
                val expirationLabel =
                    languagesHelper.getTextOrNull("expiration") + ": " + expirationText
                details.add(expirationLabel)
            }

            // An item with no purposes gives "", so no purposes line is added.
            val purposeNames = buildPurposeNames(item)
            if (purposeNames.isNotEmpty()) {
                val usedForPurposesLabel =
                    languagesHelper.getTextOrNull("used_for_purposes") + ": " + purposeNames
                details.add(usedForPurposesLabel)
            }

            getItemFlagLabel(item)?.let { optOutText ->
                details.add(languagesHelper.getTextOrNull("opt_out") + ": " + optOutText)
            }
        }
        // The lines are combined by the prefix formatter; buildDescription drops the result if it
        // is blank.
        return BulletListFormatter.joinWithPrefix(details)
    }

    fun buildPurposeNames(item: DeviceStorageItem): String {
        // Purpose names are sorted in natural String order and then comma-joined, e.g. [Storage,
        // Ads] gives "Ads, Storage".
        return getItemPurposes(item)
            .map { it.name }.sorted()
            .joinToString(separator = ", ")
    }

    // endregion

    // region list building

    fun getItems2(): List<DeviceStorageItem> {
        return items
    }

    fun buildSectionItems(title: String, isExpanded: Boolean): List<ListItem2> {
        val items = getItems2()
        // With no items, not even the section title is returned.
        if (items.isEmpty()) {
            return emptyList()
        }

        val data = mutableListOf<ListItem2>()

        // Add section title
        data.add(
            ListItem2.DeviceStorageDisclosureTitle(!isExpanded, title),
        )

        // Add list of items, skipping the ones without a name
        val itemList =
            mutableListOf<ListItem2.DeviceStorageDisclosure2>()
        // Unnamed items are skipped but still use up their position, so index is the position in
        // items: names [a, "", c] give rows with index 0 and 2.
        items.forEachIndexed { index, item ->
            if (item.name.isNotEmpty()) {
                val listItem = ListItem2.DeviceStorageDisclosure2(
                    accessibility = Accessibility(actionDescription = item.name),
                    name = item.name, index = index,
                )
                itemList.add(listItem)
            }
        }
        data.addAll(itemList)

        return data
    }
}

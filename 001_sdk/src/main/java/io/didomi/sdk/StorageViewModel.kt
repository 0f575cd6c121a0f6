/*
 * Holds one vendor's device storage disclosures for display, and loadVendorDisclosures must run
 * first. That call flattens the disclosures and SDK entries into one item list, which every row,
 * navigation and label method then reads. Selection is an index into that list, moved by
 * selectPrevious and selectNext, and selectedItem is recomputed on each move. The per-item getters
 * turn item fields into localized text through languagesHelper. Purposes are resolved by id
 * through vendorRepository.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import io.didomi.sdk.models.DeviceStorageDisclosures

/**
 * ViewModel for device storage disclosures views.
 */
internal open class StorageViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: LanguagesHelper,
    private val vendorRepository: VendorRepository,
    val logoProvider: LogoProvider
) : ViewModel() {

    /**
     * Null whenever selectedIndex falls outside items, since it is taken from getItemAt.
     */
    var selectedItem: DeviceStorageItem? = null
        private set
    var selectedIndex: Int = 0
        private set

    /**
     * Set only by loadVendorDisclosures; reading these before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var items: List<DeviceStorageItem>
    protected lateinit var disclosures: DeviceStorageDisclosures
    lateinit var vendorName: String
        private set

    fun loadVendorDisclosures(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures

        // Disclosure entries come first, then SDK entries. A null list on either side adds
        // nothing, so two null lists give an empty item list.
        this.items = disclosures.disclosuresList?.map {
            DeviceStorageItem.fromDisclosure(it)
        }.orEmpty() + disclosures.sdksList?.map {
            DeviceStorageItem.fromSdk(it)
        }.orEmpty()
    }

    fun getItemAt(index: Int): DeviceStorageItem? {
        return items.getOrNull(index)
    }

    fun getItemName(item: DeviceStorageItem): String? {
        return item.name
    }

    fun getStorageTypeLabel(item: DeviceStorageItem): String? {
        // Maps the storage type to a translation key; any other type yields null without a lookup.
        return when (item.type) {
            DeviceStorageItem.StorageType.COOKIE -> "cookie_storage"
            DeviceStorageItem.StorageType.WEB -> "web_storage"
            DeviceStorageItem.StorageType.APP -> "app_storage"
            DeviceStorageItem.StorageType.SDK -> "sdk_storage"
            else -> null
        }?.let {
            languagesHelper.getTextOrNull(it)
        }
    }

    fun getItemDescription(item: DeviceStorageItem): String? {
        return item.domain
    }

    fun getItemStoragePeriod(item: DeviceStorageItem): String? {
        val maxAgeSeconds = item.maxAgeSeconds
        // A missing, zero or negative age gives no period text at all.
        if (maxAgeSeconds == null || maxAgeSeconds <= 0) {
            return null
        }
        return languagesHelper.getTextOrNull(
            "period_after_data_is_stored",
            additionalReplacements = mapOf(
                "{humanizedStorageDuration}" to TimeFormatter.formatRelativeTime(languagesHelper, maxAgeSeconds)
            )
        )
    }

    fun getItemPurposeNames(item: DeviceStorageItem): List<String> {
        // Names are sorted alphabetically across all three purpose kinds, whichever lookup
        // produced them.
        return getItemPurposes(item).map { it.name }.sorted()
    }

    fun getItemFlagLabel(item: DeviceStorageItem): String? {
        // A null opt-out flag gives no label; true and false are looked up under the keys "true"
        // and "false".
        return item.optOut?.let {
            languagesHelper.getTextOrNull(if (it) "true" else "false")
        }
    }

    /**
     * One row per item in list order, keyed by the item's hash. SDK rows get an empty info line
     * instead of a summary.
     */
    fun getItemRows(): List<DeviceStorageDisclosuresListItem> {
        return items.map { item ->
            DeviceStorageDisclosuresListItem(
                item.computeHash(),
                name = item.name,
                info = if (item.type == DeviceStorageItem.StorageType.SDK) "" else getItemSummary(item)
            )
        }
    }

    /**
     * Example: domain "a.com" and 3600 seconds give "a.com, " followed by the formatted quantity.
     * An empty domain with no positive age gives an empty string.
     */
    fun getItemSummary(item: DeviceStorageItem): String {
        val separator = ", "
        val parts = mutableListOf<CharSequence>()
        if (!item.domain.isNullOrEmpty()) {
            parts.add(item.domain)
        }
        item.maxAgeSeconds?.takeIf { it > 0 }?.let {
            parts.add(TimeFormatter.formatQuantity(languagesHelper, it))
        }
        return parts.joinToString(separator = separator)
    }

    fun selectPrevious() {
        // Indices are not clamped. Stepping past either end still moves selectedIndex, but
        // selectedItem becomes null.
        setSelectedIndex(selectedIndex - 1)
    }

    fun selectNext() {
        setSelectedIndex(selectedIndex + 1)
    }

    fun hasPrevious() = selectedIndex > 0

    /**
     * With zero items this compares 0 < -1, so it is false.
     */
    fun hasNext() = selectedIndex < items.size - 1

    fun hasSelectedItem() = selectedItem != null

    /**
     * The item is looked up from the new index before that index is stored, so the two always
     * describe the same position.
     */
    fun setSelectedIndex(index: Int) {
        selectedItem = getItemAt(index)
        selectedIndex = index
    }

    fun getPrivacyLinkText(): String? {
        return LanguageTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    fun getVendorsDataStorageTitle(): String? {
        return languagesHelper.getTextOrNull(
            "vendors_data_storage",
            additionalReplacements = mapOf(
                "{vendorName}" to vendorName
            )
        )
    }

    fun getNameLabel(): String? {
        return languagesHelper.getTextOrNull("name")
    }

    fun getTypeLabel(): String? {
        return languagesHelper.getTextOrNull("type")
    }

    fun getDomainLabel(): String? {
        return languagesHelper.getTextOrNull("domain")
    }

    fun getExpirationLabel(): String? {
        return languagesHelper.getTextOrNull("expiration")
    }

    fun getUsedForPurposesLabel(): String? {
        return languagesHelper.getTextOrNull("used_for_purposes")
    }

    fun getOptOutLabel(): String? {
        return languagesHelper.getTextOrNull("opt_out")
    }

    fun getPreviousStorageLabel(): String? {
        return languagesHelper.getTextOrNull("previous_storage")
    }

    fun getPreviousButton(): Accessibility {
        return Accessibility(
            label = getPreviousStorageLabel(),
            hint = languagesHelper.getTextOrNull("vendor_device_storage_previous_button")
        )
    }

    fun getNextStorageLabel(): String? {
        return languagesHelper.getTextOrNull("next_storage")
    }

    fun getNextButton(): Accessibility {
        return Accessibility(
            label = getNextStorageLabel(),
            hint = languagesHelper.getTextOrNull("vendor_device_storage_next_button")
        )
    }

    fun getBackToPartnerButton(): Accessibility {
        return Accessibility(
            label = languagesHelper.getText("close"),
            hint = languagesHelper.getText(
                "go_back_to_partner_configuration_view",
                additionalReplacements = mapOf(
                    "{vendorName}" to vendorName
                )
            )
        )
    }

    /**
     * Order is IAB purposes, then special purposes, then id-based purposes. Ids that resolve to
     * nothing are dropped. The id-based ids go through a set first, so a duplicate id is looked up
     * once.
     */
    protected fun getItemPurposes(item: DeviceStorageItem): List<Purpose> {
        val standardPurposes = item.purposes?.mapNotNull {
            vendorRepository.getPurposeByIabId(it)
        } ?: listOf()

        val specialPurposes = item.specialPurposes?.mapNotNull {
            vendorRepository.getSpecialPurposeById(it)
        } ?: listOf()

        val didomiPurposes = item.didomiPurposes?.let {
            vendorRepository.getPurposesByIds(it.toSet())
        } ?: listOf()

        return standardPurposes + specialPurposes + didomiPurposes
    }
}

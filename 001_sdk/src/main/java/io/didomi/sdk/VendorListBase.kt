/*
 * ViewModel behind a vendor list screen that shows the vendors tied to one selected category or
 * purpose. loadCategory or loadPurpose must run first, because it sets the lateinit selection
 * fields and the vendor list. Every getter reads these fields and throws
 * UninitializedPropertyAccessException if neither was called. Text comes from languagesHelper, and
 * the selected item type decides which subtitle, breadcrumb and back-button label is used.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal open class VendorListBase constructor(
    private val configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorRepository,
    protected val languagesHelper: LanguagesHelper,
    val logoProvider: VendorLogoProvider
) : ViewModel() {

    lateinit var selectedItemName: String

    lateinit var selectedInfoType: ConsentItemType

    /**
     * Holds vendors sorted by name, replaced on each load call.
     */
    protected lateinit var vendors: List<InternalVendor>

    /**
     * Load a category together with its vendors. Mark it as selected to load the data
     * and perform future operations with the item.
     * @param category category to load and prepare.
     */

    fun loadCategory(category: PurposeCategory) {
        this.selectedInfoType = ConsentItemType.Category
        // The category name is translated here, while loadPurpose stores purpose.name as it is.
        this.selectedItemName = languagesHelper.getTranslatedText(category.name)
        this.vendors = VendorFilters.getVendorsForCategory(vendorRepository, category).sortedByName()
    }

    fun loadPurpose(purpose: InternalPurpose, vendorsInfoType: ConsentItemType) {
        selectedInfoType = vendorsInfoType
        selectedItemName = purpose.name
        // The vendor filter follows the item type. Any other type, for example Category, leaves
        // the list empty.
        this.vendors = when (selectedInfoType) {
            ConsentItemType.Purpose -> {
                VendorFilters.getVendorsForPurpose(vendorRepository, purpose)
            }
            ConsentItemType.PurposeConsent -> {
                VendorFilters.getConsentVendorsForPurpose(vendorRepository, purpose)
            }
            ConsentItemType.PurposeLI -> {
                VendorFilters.getLegIntVendorsForPurpose(vendorRepository, purpose)
            }
            else -> {
                emptyList()
            }
        }.sortedByName()
    }

    fun getNonIabPartnersCount(): String? {
        // The count picks the key: 0 returns null, 1 uses the singular key, and 3 uses the plural
        // key with "{nb}" replaced by "3".
        val nonIabCount = vendors.filterNot { it.isIabVendor() }.size
        return if (nonIabCount > 0) {
            val key =
                if (nonIabCount == 1) "single_non_iab_partner_count" else "non_iab_partners_count"
            languagesHelper.getTranslationForLanguage(
                key,
                replacementParams = mapOf("{nb}" to nonIabCount.toString())
            )
        } else {
            null
        }
    }

    fun getIabPartnersCount(): String? {
        // Same rule as the non-IAB count, applied to IAB vendors.
        val iabCount = vendors.filter { it.isIabVendor() }.size

        return if (iabCount > 0) {
            val key =
                if (iabCount == 1) "single_iab_partner_count" else "iab_partners_count"
            languagesHelper.getTranslationForLanguage(
                key,
                replacementParams = mapOf("{nb}" to iabCount.toString())
            )
        } else {
            null
        }
    }

    fun getHeaderText(): String? {
        return LanguageTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    fun getSubtitle(): String? {
        return when (selectedInfoType) {
            // Category and Purpose show just the name. The consent and legitimate interest types
            // add a translated suffix after a comma, for example "Name, <consent translation>".
            ConsentItemType.Category, ConsentItemType.Purpose -> selectedItemName
            ConsentItemType.PurposeConsent -> {
                String.format(
                    "%s, %s", selectedItemName,
                    languagesHelper.getTranslation("consent")
                )
            }
            ConsentItemType.PurposeLI -> {
                String.format(
                    "%s, %s", selectedItemName,
                    languagesHelper.getTranslation("legitimate_interest")
                )
            }
        }
    }

    fun getBreadcrumb(): String {
        return when (selectedInfoType) {
            // Same choice as getSubtitle, but with " > " as the separator.
            ConsentItemType.Category, ConsentItemType.Purpose -> selectedItemName
            ConsentItemType.PurposeConsent -> {
                String.format(
                    "%s > %s", selectedItemName,
                    languagesHelper.getTranslation("consent")
                )
            }
            ConsentItemType.PurposeLI -> {
                String.format(
                    "%s > %s", selectedItemName,
                    languagesHelper.getTranslation("legitimate_interest")
                )
            }
        }
    }

    fun getVendorItems(): List<PurposeVendorDisplay> {
        // Each row takes the hash code of the vendor id as its integer key, and ampersand entities
        // in the name are decoded for display.
        return vendors.map {
            PurposeVendorDisplay(
                it.id.hashCode(),
                it.name.decodeAmpersands(),
                it.isIabVendor()
            )
        }
    }

    fun getNavigationButtons(): Accessibility {
        val closeLabel = languagesHelper.getTranslationForLanguage("close")
        // The back label differs by type. Category puts the category name into "{categoryName}",
        // Purpose uses a fixed label, and the consent and legitimate interest types put the
        // purpose name into "{targetName}".
        val goBackLabel = when (selectedInfoType) {
            ConsentItemType.Category -> {
                languagesHelper.getTranslationForLanguage(
                    "go_back_to_category_configuration_view",
                    replacementParams = mapOf("{categoryName}" to selectedItemName)
                )
            }
            ConsentItemType.Purpose -> {
                languagesHelper.getTranslationForLanguage("go_back_to_purposes_list")
            }
            else -> {
                languagesHelper.getTranslationForLanguage(
                    "go_back_to_purpose_configuration_view",
                    replacementParams = mapOf("{targetName}" to selectedItemName)
                )
            }
        }

        return Accessibility(
            close = closeLabel,
            back = goBackLabel
        )
    }

    companion object
}

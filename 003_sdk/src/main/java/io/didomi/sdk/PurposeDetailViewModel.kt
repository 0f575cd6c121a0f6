/*
 * Holds the state behind a detail screen for one purpose or purpose category, which lists that
 * item's vendors. Callers must first call selectCategory or selectPurpose; these set the item
 * type, the display name and a name-sorted vendor list, and every other method reads that state.
 * Calling a getter before either select method throws, because the fields are lateinit. From that
 * state the class builds the title and subtitle text, the accessibility texts for close and back,
 * the IAB and non-IAB partner count lines, and one display row per vendor. Being a singleton, one
 * selection is shared by every consumer of this instance.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class PurposeDetailViewModel @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val vendorRepository: ConsentDataRepository,
    protected val languagesHelper: TranslationManager,
    val logoProvider: LogoProvider
) : ViewModel() {
    /**
     * Assigned only by the select methods, already sorted by name, so getVendorItems keeps
     * alphabetical order.
     */
    protected lateinit var vendors: List<InternalVendor>
    lateinit var selectedItemName: String // category name or purpose name
    lateinit var selectedInfoType: ItemType

    /**
     * Example: for PurposeLI with name "Analytics", this returns "Analytics > " followed by the
     * translated "legitimate_interest" text.
     */
    fun getTitleText(): String {
        return when (selectedInfoType) {
            ItemType.Category, ItemType.Purpose -> selectedItemName
            ItemType.PurposeLI -> "%s > %s".format(
                selectedItemName, languagesHelper.getTranslationWithMacros(id = "legitimate_interest")
            )
            ItemType.PurposeConsent -> "%s > %s".format(
                selectedItemName, languagesHelper.getTranslationWithMacros(id = "consent")
            )
        }
    }

    /**
     * Same choice as getTitleText but joined with a comma, e.g. "Analytics, " followed by the
     * translated "consent" text.
     */
    fun getSubtitleText(): String {
        return when (selectedInfoType) {
            ItemType.Category, ItemType.Purpose -> selectedItemName
            ItemType.PurposeLI -> "%s, %s".format(
                selectedItemName, languagesHelper.getTranslationWithMacros(id = "legitimate_interest")
            )
            ItemType.PurposeConsent -> "%s, %s".format(
                selectedItemName, languagesHelper.getTranslationWithMacros(id = "consent")
            )
        }
    }

    /**
     * The close label is the same for every type; the back label depends on the type, and some
     * variants put selectedItemName into their placeholder.
     */
    fun buildNavigationAction(): AccessibilityInfo {
        val closeText = languagesHelper.getTranslationForLanguage(id = "close")
        val backText = when (selectedInfoType) {
            ItemType.Category -> languagesHelper.getTranslationForLanguage(
                id = "go_back_to_category_configuration_view",
                replacementMap = mapOf("{categoryName}" to selectedItemName)
            )
            ItemType.Purpose -> languagesHelper.getTranslationForLanguage(
                id = "go_back_to_purposes_list"
            )
            else -> languagesHelper.getTranslationForLanguage(
                id = "go_back_to_purpose_configuration_view",
                replacementMap = mapOf("{targetName}" to selectedItemName)
            )
        }

        return AccessibilityInfo(closeText, backText)
    }

    fun getDescription(): String {
        return ConfigurationNameResolver.resolveName(configurationRepository, languagesHelper)
    }

    fun selectCategory(category: PurposeCategory) {
        selectedInfoType = ItemType.Category
        // The category name is used as a translation key, whereas selectPurpose uses purpose.name
        // unchanged.
        selectedItemName = languagesHelper.getTranslation(key = category.name)
        vendors = vendorRepository.getVendorsForCategory(category).sortedByName()
    }

    fun selectPurpose(purpose: InternalPurpose, vendorsInfoType: ItemType) {
        selectedInfoType = vendorsInfoType
        selectedItemName = purpose.name
        // The repository lookup is chosen by type; Category falls to the else branch and leaves
        // the vendor list empty.
        val relevantVendors = when (vendorsInfoType) {
            ItemType.Purpose -> vendorRepository.getVendorsForPurpose(purpose)
            ItemType.PurposeConsent -> vendorRepository.getAllVendorsForPurpose(purpose)
            ItemType.PurposeLI -> vendorRepository.getLegIntVendorsForPurpose(purpose)
            else -> emptyList()
        }
        vendors = relevantVendors.sortedByName()
    }

    /**
     * Get Non Iab Partners count text in current language
     */
    fun getNonIabPartnersText(): String? {
        // Example: with one non-IAB vendor the singular key is used with {nb}=1; with none the
        // method returns null instead of a "0" text.
        val nonIabList = vendors.filter { !it.isIabVendor }
        return nonIabList.size.takeIf { it > 0 }?.let {
            val stringText: String = if (nonIabList.size == 1) {
                "single_non_iab_partner_count"
            } else {
                "non_iab_partners_count"
            }
            languagesHelper.getTranslationForLanguage(
                id = stringText,
                replacementMap = mapOf("{nb}" to it.toString())
            )
        }
    }

    /**
     * Get Iab Partners count text in current language
     */
    fun getIabPartnersText(): String? {
        // Mirrors getNonIabPartnersText for IAB vendors, returning null when there are none.
        val iabList = vendors.filter { it.isIabVendor }
        return iabList.size.takeIf { it > 0 }?.let {
            val stringText: String = if (iabList.size == 1) {
                "single_iab_partner_count"
            } else {
                "iab_partners_count"
            }
            languagesHelper.getTranslationForLanguage(
                id = stringText,
                replacementMap = mapOf("{nb}" to it.toString())
            )
        }
    }

    fun getVendorItems(): List<PurposeVendorDisplay> {
        return vendors.map {
            PurposeVendorDisplay(
                id = it.id.hashCode(),
                isIntegratedToIab = it.isIabVendor,
                title = it.name.unescapeAmpersand()
            )
        }
    }
}

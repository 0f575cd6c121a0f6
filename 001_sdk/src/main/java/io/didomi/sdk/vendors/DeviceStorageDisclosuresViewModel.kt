/*
 * Holds the state and display text for paging through one vendor's device storage disclosures one
 * at a time. setupData supplies the vendor name and the disclosures. It must run before any member
 * that reads them, since both are lateinit. Changing selectedIndex resolves selectedDisclosure
 * from the list, and the label methods turn a disclosure's fields into translated text through
 * languagesHelper. Theme-derived colors and backgrounds are computed once, on first read, from the
 * app configuration.
 */
package io.didomi.sdk.vendors

import android.graphics.drawable.GradientDrawable
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.common.ButtonThemeHelper
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.utils.ItemsListUtil
import io.didomi.sdk.utils.PreferencesTitleUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class DeviceStorageDisclosuresViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: LanguagesHelper,
    private val resourcesHelper: ResourcesHelper,
    private val vendorRepository: VendorRepository
) : ViewModel() {

    /**
     * The theme is read from the configuration only on first access, and the three styling values
     * below derive from it the same way.
     */
    private val themeLazy = lazy { configurationRepository.appConfiguration.theme }

    private val themeColorLazy = lazy { ButtonThemeHelper.calculateThemeColor(getTheme()) }

    private val regularBackgroundLazy = lazy {
        ButtonThemeHelper.calculateRegularBackground(
            resourcesHelper,
            getTheme()
        )
    }

    private val regularTextColorLazy = lazy { ButtonThemeHelper.calculateRegularTextColor(getTheme()) }

    // Current selected disclosure
    var selectedDisclosure: DeviceStorageDisclosure? = null
        private set

    /**
     * Setting the index first resolves the disclosure at that position, so an out-of-range value
     * leaves selectedDisclosure null; if the lookup throws because setupData has not run, the
     * index stays unchanged.
     */
    var selectedIndex = 0
        set(value) {
            selectedDisclosure = getItemAtPosition(value)
            field = value
        }

    // Vendor information
    lateinit var vendorName: String
        private set

    // List of disclosures
    private lateinit var disclosures: DeviceStorageDisclosures

    private fun getTheme(): AppConfiguration.Theme = themeLazy.value

    /**
     * Read once from the SDK instance when this view model is constructed.
     */
    val logoResourceId = Didomi.getInstance().logoResourceId

    val title: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configurationRepository, languagesHelper)

    val themeColor
        get() = themeColorLazy.value

    val regularBackground: GradientDrawable?
        get() = regularBackgroundLazy.value

    val regularTextColor
        get() = regularTextColorLazy.value

    /**
     * Zero when the disclosures list is null.
     */
    val disclosuresCount
        get() = disclosures.disclosuresList?.size ?: 0

    val disclosureDetailsTitle: String
        get() = languagesHelper.getTranslatedText(
            "vendors_data_storage",
            additionalMacros = mapOf(
                "{vendorName}" to vendorName
            )
        )

    val nameSectionTitle: String
        get() = languagesHelper.getTranslatedText("name")

    val typeSectionTitle: String
        get() = languagesHelper.getTranslatedText("type")

    val domainSectionTitle: String
        get() = languagesHelper.getTranslatedText("domain")

    val expirationSectionTitle: String
        get() = languagesHelper.getTranslatedText("expiration")

    val purposesSectionTitle: String
        get() = languagesHelper.getTranslatedText("used_for_purposes")

    val previousButtonLabel: String
        get() = languagesHelper.getTranslatedText("previous_storage")

    val nextButtonLabel: String
        get() = languagesHelper.getTranslatedText("next_storage")

    fun setupData(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    @VisibleForTesting
    fun isInitialized(): Boolean {
        return this::vendorName.isInitialized &&
                this::disclosures.isInitialized
    }

    /**
     * getOrNull returns null for negative or past-the-end positions instead of throwing.
     */
    fun getItemAtPosition(position: Int): DeviceStorageDisclosure? {
        return disclosures.disclosuresList?.getOrNull(position)
    }

    /**
     * Joins a non-empty domain and a positive duration with ", ", so domain "a.com" and 3600
     * seconds give "a.com, " followed by the duration label; with neither present it returns an
     * empty string.
     */
    open fun getDisclosureDescription(disclosure: DeviceStorageDisclosure): String? {
        val data = mutableListOf<CharSequence>()
        disclosure.domain?.let {
            if (it.isNotEmpty()) {
                data += it
            }
        }
        disclosure.maxAgeSeconds?.let {
            if (it > 0) {
                val storageDuration = DateHelper.getDurationLabel(languagesHelper, it)
                data += storageDuration
            }
        }
        return data.joinToString()
    }

    fun getNameLabel(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.identifier
    }

    fun getTypeLabel(disclosure: DeviceStorageDisclosure): String? {
        // Only the three known storage types map to translation keys; any other type, or null,
        // makes the method return null without translating.
        val key = when (disclosure.type) {
            "cookie" -> "cookie_storage"
            "app" -> "app_storage"
            "web" -> "web_storage"
            else -> null
        } ?: return null
        return languagesHelper.getTranslatedText(key)
    }

    fun getDomainLabel(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    /**
     * A missing, zero or negative max age yields no label; otherwise the duration is inserted into
     * the translated sentence through its macro.
     */
    fun getExpirationLabel(disclosure: DeviceStorageDisclosure): String? {
        val maxAgeSeconds = disclosure.maxAgeSeconds
        if (maxAgeSeconds == null || maxAgeSeconds <= 0) {
            return null
        }

        val storageDuration = DateHelper.getDurationLabelWithSecondsIfNeeded(languagesHelper, maxAgeSeconds)

        return languagesHelper.getTranslatedText(
            "period_after_data_is_stored",
            additionalMacros = mapOf("{humanizedStorageDuration}" to storageDuration)
        )
    }

    open fun getPurposesLabel(disclosure: DeviceStorageDisclosure): String {
        val purposeList = getPurposeList(disclosure)
        return ItemsListUtil.dataProcessingsListToString(languagesHelper, purposeList)
    }

    /**
     * At index 0 this moves to -1, where selectedDisclosure becomes null and
     * canDisplayDisclosureDetail returns false; with three disclosures, selectNextDisclosure from
     * index 2 does the same at 3.
     */
    fun selectPreviousDisclosure() {
        selectedIndex--
    }

    fun selectNextDisclosure() {
        selectedIndex++
    }

    fun canDisplayDisclosureDetail(): Boolean {
        return selectedDisclosure != null
    }

    fun getDisclosuresList(): List<DeviceStorageDisclosure>? {
        return disclosures.disclosuresList
    }

    /**
     * IAB purposes come first in their listed order, skipping ids the repository cannot resolve,
     * followed by the Didomi purposes looked up from the deduplicated id set.
     */
    protected fun getPurposeList(disclosure: DeviceStorageDisclosure): List<Purpose> {
        val purposeList = mutableListOf<Purpose>()

        disclosure.purposes?.forEach { iabPurposeId ->
            vendorRepository.getPurposeByIabId(iabPurposeId)?.let {
                purposeList.add(it)
            }
        }

        disclosure.didomiPurposes?.let {
            purposeList.addAll(vendorRepository.getPurposesByID(it.toSet()))
        }

        return purposeList
    }
}

/*
 * Holds one vendor's device storage disclosures for a screen that lists them and steps through
 * them one at a time. initialize must run before any member that reads vendorName or disclosures,
 * since both are lateinit. The selection is an index into disclosuresList, moved by
 * selectPosition, selectPrevious and selectNext, and hasPrevious and hasNext tell whether a step
 * stays in range. Labels and per-disclosure texts are translated on each read, and purposes are
 * resolved through ConsentDataRepository.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalPurpose
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class VendorStorageViewModel @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val languagesHelper: TranslationManager,
    private val vendorRepository: ConsentDataRepository,
    val logoProvider: LogoProvider
) : ViewModel() {

    lateinit var vendorName: String
        private set
    protected lateinit var disclosures: DeviceStorageDisclosures

    /**
     * This is the disclosure at selectedPosition, or null when that position is outside
     * disclosuresList or the list is null.
     */
    var selectedDisclosure: DeviceStorageDisclosure? = null
        private set

    var selectedPosition = 0
        private set

    /**
     * It can be called again for another vendor, but it does not reset selectedPosition or
     * selectedDisclosure.
     */
    fun initialize(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    val storageTitle: String get() {
        return ConfigurationNameResolver.resolveName(configurationRepository, languagesHelper)
    }

    val vendorsDataStorageText: String get() {
        return languagesHelper.getTranslationWithMacros(
            "vendors_data_storage",
            replacementMacros = mapOf("{vendorName}" to vendorName)
        )
    }

    val nameLabel: String get() {
        return languagesHelper.getTranslationWithMacros("name")
    }

    val typeLabel: String get() {
        return languagesHelper.getTranslationWithMacros("type")
    }

    val domainLabel: String get() {
        return languagesHelper.getTranslationWithMacros("domain")
    }

    val expirationLabel: String get() {
        return languagesHelper.getTranslationWithMacros("expiration")
    }

    val usedForPurposesLabel: String get() {
        return languagesHelper.getTranslationWithMacros(
            "used_for_purposes"
        )
    }

    val previousStorageLabel: String get() {
        return languagesHelper.getTranslationWithMacros("previous_storage")
    }

    val previousButton: ButtonState get() {
        return ButtonState(
            header = previousStorageLabel,
            text = languagesHelper.getTranslationWithMacros("vendor_device_storage_previous_button")
        )
    }

    val nextStorageLabel: String get() {
        return languagesHelper.getTranslationWithMacros("next_storage")
    }

    val nextButton: ButtonState get() {
        return ButtonState(
            header = nextStorageLabel,
            text = languagesHelper.getTranslationWithMacros("vendor_device_storage_next_button")
        )
    }

    val closeButton: ButtonState get() {
        return ButtonState(
            header = languagesHelper.getTranslation("close"),
            text = languagesHelper.getTranslation(
                "go_back_to_partner_configuration_view",
                replacementMacros = mapOf("{vendorName}" to vendorName)
            )
        )
    }

    /**
     * The position is stored even when it is out of range, and the selection then becomes null,
     * which hasSelection reports.
     */
    fun selectPosition(position: Int) {
        selectedDisclosure = getDisclosure(position)
        selectedPosition = position
    }

    fun getDisclosure(position: Int): DeviceStorageDisclosure? {
        return disclosures.disclosuresList?.getOrNull(position)
    }

    /**
     * Joins a non-empty domain and a positive maxAgeSeconds with joinToString's default ", "
     * separator, so domain example.com with 86400 seconds gives example.com followed by the
     * formatted duration. With neither present the result is an empty string, never null.
     */
    open fun getDomainAndDuration(disclosure: DeviceStorageDisclosure): String? {
        val resultList = mutableListOf<String>()

        // Domain
        disclosure.domain.takeIf { !it.isNullOrEmpty() }?.let {
            resultList.add(it)
        }

        // Duration
        disclosure.maxAgeSeconds.takeIf { it != null && it > 0 }?.let {
            resultList.add(DateHelper.formatDurationAgo(languagesHelper, it))
        }

        return resultList.joinToString()
    }

    fun getDisclosureIdentifier(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.identifier
    }

    /**
     * Maps the storage types web, cookie and app to their translated names; any other type, or
     * null, gives null.
     */
    fun getTypeText(disclosure: DeviceStorageDisclosure): String? {
        // Type
        return disclosure.type.let {
            when (it) {
                "web" -> languagesHelper.getTranslationWithMacros("web_storage")
                "cookie" -> languagesHelper.getTranslationWithMacros("cookie_storage")
                "app" -> languagesHelper.getTranslationWithMacros("app_storage")
                else -> null
            }
        }
    }

    fun getDisclosureDomain(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    /**
     * Returns null when maxAgeSeconds is missing, zero or negative; otherwise the humanized
     * duration fills the {humanizedStorageDuration} macro.
     */
    fun getDurationText(disclosure: DeviceStorageDisclosure): String? {
        // Duration
        return disclosure.maxAgeSeconds.takeIf { it != null && it > 0 }?.let {
            languagesHelper.getTranslationWithMacros(
                "period_after_data_is_stored",
                replacementMacros = mapOf("{humanizedStorageDuration}" to DateHelper.formatDurationInSeconds(languagesHelper, it))
            )
        }
    }

    open fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        val purposes = getPurposes(disclosure)
        return PurposesFormatter.format(purposes)

    }

    /**
     * IAB ids come first, each looked up on its own with unknown ids dropped. The Didomi purpose
     * ids follow; they are turned into a set before a single lookup, and a null list adds nothing.
     */
    protected fun getPurposes(disclosure: DeviceStorageDisclosure): List<InternalPurpose> {
        val accumulator = mutableListOf<InternalPurpose>()
        disclosure.purposes?.forEach {
            vendorRepository.getPurposeByIabId(it)?.let { purpose ->
                accumulator.add(purpose)
            }
        }
        return accumulator + (
            disclosure.didomiPurposes?.let { vendorRepository.getPurposesByIds(it.toSet()) } ?: listOf()
            )
    }

    /**
     * Each item's id is the disclosure's hashCode, so equal disclosures share an id. A missing
     * identifier becomes an empty title, and a null list gives no items.
     */
    fun getDisclosureItems(): List<DeviceStorageDisclosureItem> {
        return disclosures.disclosuresList?.map { disclosure ->
            DeviceStorageDisclosureItem(
                id = disclosure.hashCode().toLong(),
                title = disclosure.identifier ?: "",
                subtitle = getDomainAndDuration(disclosure) ?: ""
            )
        } ?: emptyList()
    }

    /**
     * Neither step checks bounds, so stepping past either end leaves selectedDisclosure null;
     * hasPrevious and hasNext tell whether a step stays in range.
     */
    fun selectPrevious() {
        selectPosition(selectedPosition - 1)
    }

    fun selectNext() {
        selectPosition(selectedPosition + 1)
    }

    fun hasPrevious(): Boolean {
        return selectedPosition > 0
    }

    /**
     * For a list of 3, positions 0 and 1 have a next item and position 2 does not; a null list
     * never has one.
     */
    fun hasNext(): Boolean {
        return disclosures.disclosuresList?.let { selectedPosition < it.size - 1 } ?: false
    }

    fun hasSelection(): Boolean {
        return selectedDisclosure != null
    }
}

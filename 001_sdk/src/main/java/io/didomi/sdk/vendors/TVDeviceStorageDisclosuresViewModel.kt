/*
 * Builds the TV text for a single device storage disclosure: a subtitle pairing an upper-cased
 * translated label with the selected disclosure's identifier, and a multi-line description made of
 * translated field labels with their values. Each field is added only when it has a value, and the
 * purposes line lists translated purpose names in sorted order. The selected disclosure, type,
 * expiration and purpose list come from the inherited DeviceStorageDisclosuresViewModel.
 */
package io.didomi.sdk.vendors

import io.didomi.sdk.Purpose
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.extension.getTranslationKeyForName
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.utils.ItemsListUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class TVDeviceStorageDisclosuresViewModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    private val languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    vendorRepository: VendorRepository
) : DeviceStorageDisclosuresViewModel(
    configurationRepository, languagesHelper, resourcesHelper, vendorRepository
) {

    fun getSubtitleLabel(): String {
        // With no selected disclosure, the safe call yields null and the string template writes
        // the literal text "null" after the label.
        return "${languagesHelper.getTranslation(key = "device_storage", transform = StringTransformation.UPPER_CASE)}: ${selectedDisclosure?.identifier}"
    }

    override fun getDisclosureDescription(disclosure: DeviceStorageDisclosure): String {
        // Lines are collected in a fixed order (name, type, domain, expiration, purposes) and then
        // joined by ItemsListUtil, so the on-screen order follows this method. Expiration is only
        // null-checked, unlike the other fields, which also skip empty strings.
        val strings = mutableListOf<String>()

        // Add name.
        disclosure.identifier?.takeIf { it.isNotEmpty() }?.let { name ->
            strings.add("${languagesHelper.getTranslatedText(key = "name")}: $name")
        }

        // Add type.
        getTypeLabel(disclosure)?.takeIf { it.isNotEmpty() }?.let { type ->
            strings.add("${languagesHelper.getTranslatedText(key = "type")}: $type")
        }

        // Add domain.
        disclosure.domain?.takeIf { it.isNotEmpty() }?.let { domain ->
            strings.add("${languagesHelper.getTranslatedText(key = "domain")}: $domain")
        }

        // Add expiration.
        getExpirationLabel(disclosure)?.let { expiration ->
            strings.add("${languagesHelper.getTranslatedText(key = "expiration")}: $expiration")
        }

        // Add purposes.
        getPurposesLabel(disclosure).takeIf { it.isNotEmpty() }?.let { purposes ->
            strings.add("${languagesHelper.getTranslatedText(key = "used_for_purposes")}: $purposes")
        }

        return ItemsListUtil.stringListToString(strings)
    }

    override fun getPurposesLabel(disclosure: DeviceStorageDisclosure): String {
        // Names are translated before sorting, so the order follows the displayed language:
        // translated names "Measure" and "Ads" give "Ads, Measure". The sort is plain String
        // ordering, which is case-sensitive.
        return getPurposeList(disclosure)
            .map { purpose: Purpose ->
                languagesHelper.getTranslation(key = purpose.getTranslationKeyForName())
            }
            .sorted()
            .joinToString(", ")
    }
}

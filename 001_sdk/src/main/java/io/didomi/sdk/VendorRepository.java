/*
 * Builds the SDK's catalog of purposes and vendors once, at construction, from a
 * ConfigurationRepository, then answers lookups about what the app requires. The constructor runs
 * a fixed pipeline. Purposes come from the SDK configuration plus validated custom purposes, and
 * under shouldUseV2 also special features. Vendors are merged from the IAB, SDK and custom
 * sources, with unknown purpose IDs dropped. The app's include and exclude settings then pick the
 * required vendors, V2 publisher restrictions are applied, vendors that declare nothing are
 * removed, and required purposes are collected last. Purpose and Vendor objects are shared and
 * changed in place (flags set by collectRequiredPurposes, IDs moved by updateEssentialPurposes),
 * so every getter sees those changes.
 */
package io.didomi.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.didomi.sdk.common.extension.VendorKt;
import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.config.IABConfiguration;
import io.didomi.sdk.config.extension.AppConfigurationKt;
import io.didomi.sdk.models.DataProcessing;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialFeature;
import io.didomi.sdk.models.SpecialPurpose;
import io.didomi.sdk.models.VendorNamespaces;
import io.didomi.sdk.publisherrestrictions.PublisherRestriction;
import io.didomi.sdk.publisherrestrictions.PublisherRestrictionsRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.utils.VendorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Repository that contains the list of vendors and purposes.
 */
@SuppressWarnings("WeakerAccess")
public class VendorRepository {

    /**
     * Every known purpose keyed by its own ID: SDK purposes, custom purposes whose ID passed
     * validation and, under V2, special features converted to Purpose; getPurpose and
     * getSpecialFeatureFromIABID both read this map.
     */
    private Map<String /* id */, Purpose> purposes;
    /**
     * Vendors keyed by ID after merging; getVendor resolves through
     * VendorHelper.getVendorByIdOrIabId rather than a plain get, so IAB IDs also find entries.
     */
    private Map<String /* id */, Vendor> vendors;
    /**
     * Vendors the app asks about, minus those with no purposes or features; most required-*
     * getters derive from this set.
     */
    private Set<Vendor> requiredVendors;
    /**
     * Purposes referenced by required vendors, carrying the consent, legitimate-interest or
     * essential flags set by collectRequiredPurposes.
     */
    private Set<Purpose> requiredPurposes;
    /**
     * Stays null unless shouldUseV2 held at construction; getPublisherRestrictions then replaces
     * it with an empty list.
     */
    private List<PublisherRestriction> publisherRestrictions;

    /**
     * Kept so later calls can re-read custom purposes, IAB special purposes and features.
     */
    private ConfigurationRepository configurationRepository;

    /**
     * Creates mapping of purposes
     */
    static Map<String, Purpose> createPurposesMap(Collection<Purpose> initialPurposes,
                                                  Collection<CustomPurpose> customPurposes,
                                                  LanguagesHelper languagesHelper) {
        // Seeded with SDK purposes first, so a custom purpose with the same ID overwrites the SDK
        // one.
        Map<String, Purpose> map = new HashMap<>();

        for (Purpose purpose : initialPurposes) {
            map.put(purpose.getId(), purpose);
        }

        // IDs must be one or more letters, digits, hyphens or underscores; for example
        // "my_purpose-2" is accepted, while "my purpose" with a space is only logged and never
        // enters the map.
        Pattern CUSTOM_PURPOSE_ID_REGEXP = Pattern.compile("^[A-Za-z0-9-_]+$");

        for (CustomPurpose customPurpose : customPurposes) {
            if (CUSTOM_PURPOSE_ID_REGEXP.matcher(customPurpose.getId()).matches()) {
                // Custom purposes have no IAB ID and an empty legal description; name and
                // description pass through getCustomTranslation, and updateTranslations later
                // rewrites them on this same object.
                Purpose purpose = new Purpose(
                        /*id*/        customPurpose.getId(),
                        /*iabID*/     null,
                        /*name*/      languagesHelper.getCustomTranslation(customPurpose.getName()),
                        /*desc*/      languagesHelper.getCustomTranslation(customPurpose.getDescription()),
                        /*descLeg*/   "",
                        /*isCustom*/  true);

                map.put(customPurpose.getId(), purpose);
            } else {
                Log.e("The custom purpose ID \"" + customPurpose.getId() + "\" is invalid. " +
                        "It must be a lowercase string with only alphabetical characters, " +
                        "numbers, - or _ ([a-z0-9-_)])");
            }
        }

        return map;
    }

    /**
     * Create map of vendors with ignoring not registered purposes (by passed mapping), also
     * merge vendors by ID
     */
    static Map<String/*vendorId*/, Vendor> createVendorsMap(Map<String, Purpose> purposes,
                                                            Collection<Vendor> internalVendors,
                                                            Collection<Vendor> externalVendors,
                                                            Collection<Vendor> customVendors) {
        // Build order decides which vendor wins on a shared ID: internal vendors first, then the
        // merge with external vendors, then custom vendors, which overwrite any earlier entry with
        // the same ID.
        Map<String/*id*/,Vendor> map = new HashMap<>();

        for (Vendor internalVendor : internalVendors) {
            // Purpose IDs missing from purposes are dropped before the vendor enters the map, so
            // later lookups never meet unknown IDs in the consent or legitimate-interest lists.
            filterVendorPurposes(purposes, internalVendor);
            map.put(internalVendor.getId(), internalVendor);
        }

        // mergeVendors returns a new map; reassigning the local variable is what keeps the merged
        // result.
        map = mergeVendors(purposes, map, externalVendors);

        // Custom vendors are filtered the same way as internal ones before being stored.
        for (Vendor customVendor : customVendors) {
            filterVendorPurposes(purposes, customVendor);
            map.put(customVendor.getId(), customVendor);
        }

        return map;
    }

    /**
     * Process publisher restrictions
     */
    private static List<PublisherRestriction> createPublisherRestrictions(
            List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction> publisherRestrictionsConfig,
            IABConfiguration iabConfiguration,
            Map<String, Purpose> purposes,
            Set<Vendor> requiredVendors) {

        // The same required vendor set instance is handed over, so applyRestrictions acts on the
        // Vendor objects the constructor goes on to filter.
        PublisherRestrictionsRepository publisherRestrictionsRepository =
                new PublisherRestrictionsRepository(publisherRestrictionsConfig, iabConfiguration, purposes, requiredVendors);
        publisherRestrictionsRepository.applyRestrictions();
        return publisherRestrictionsRepository.getPublisherRestrictions();
    }

    /**
     * Merge internal and external vendors by ID
     */
    static Map<String, Vendor> mergeVendors(Map<String, Purpose> purposes,
                                            Map<String, Vendor> internalVendors,
                                            Collection<Vendor> externalVendors) {

        // Records internal keys already consumed by a merge so the final loop does not add them
        // again under their own key.
        List<String> mergedIds = new ArrayList<>();

        // A fresh map: the internal map passed in is read but never modified.
        Map<String, Vendor> result = new HashMap<>();

        for (Vendor externalVendor : externalVendors) {

            // Matching goes only through the external vendor's iab2 namespace.
            Vendor internalVendor = findIabVendor(internalVendors, externalVendor);

            // An external vendor with no IAB match keeps its own entry, with its purposes filtered
            // here since it skipped the earlier filtering loop.
            if (internalVendor == null) {
                filterVendorPurposes(purposes, externalVendor);
                result.put(externalVendor.getId(), externalVendor);
            } else {
                // When both share the same ID and the internal vendor has an IAB ID, the internal
                // vendor is kept unchanged, with no merge call, and its IAB ID is recorded instead
                // of its ID.
                boolean preferIABId = internalVendor.getId().equals(externalVendor.getId()) && internalVendor.getIabId() != null;
                if (preferIABId) {
                    mergedIds.add(internalVendor.getIabId());
                } else {
                    mergedIds.add(internalVendor.getId());
                    internalVendor.mergeWithDidomiVendor(externalVendor);
                }
                // Either way the internal Vendor object is stored under the external vendor's ID;
                // e.g. external "acme" whose iab2 "52" resolves to internal vendor "52" merges
                // into it, stores it under "acme" and marks "52" so the vendor does not also
                // appear under "52".
                result.put(externalVendor.getId(), internalVendor);
            }
        }

        // Add internal vendors that were not merged
        for (Map.Entry<String, Vendor> vendorWithId : internalVendors.entrySet()) {
            String id = vendorWithId.getKey();
            // mergedIds is a List, so contains is a linear scan for each internal vendor; in the
            // same-ID case the recorded value is the IAB ID, and the internal vendor is then put
            // again under the key it already holds, with the same object.
            if (!mergedIds.contains(id)) {
                result.put(id, vendorWithId.getValue());
            }
        }

        return result;
    }

    /**
     * Find the relevant IAB vendor via namespaces fallback
     */
    @Nullable
    static Vendor findIabVendor(Map<String, Vendor> internalVendors, Vendor externalVendor) {
        // Returns null when the external vendor has no namespaces or no iab2 value.
        VendorNamespaces namespaces = externalVendor.getNamespaces();
        if (namespaces != null) {
            String iabId = namespaces.getIab2();
            if (iabId != null) {
                Vendor vendor = VendorHelper.getVendorByIdOrIabId(internalVendors, iabId);
                // The resolved vendor must also report isIABVendor, so a non-IAB internal entry
                // matching the ID is not used.
                if (vendor != null && vendor.isIABVendor()) {
                    return vendor;
                } else {
                    // Side effect: an iab2 value that does not lead to an internal IAB vendor is
                    // cleared on the external vendor, which then carries no IAB link.
                    externalVendor.getNamespaces().setIab2(null);
                }
            }
        }

        return null;
    }

    /**
     * Remove known purpose IDs from vendor's purposes by removing purposes that are unknown for
     * SDK.
     */
    static void filterVendorPurposes(Map<String, Purpose> allPurposes, Vendor vendor) {
        // Both lists are replaced with new filtered lists rather than edited in place; special
        // purpose, feature, special feature and essential lists are left as they were.
        vendor.setPurposeIds(filterKnownPurposeIds(allPurposes, vendor.getPurposeIds()));
        vendor.setLegIntPurposeIds(filterKnownPurposeIds(allPurposes, vendor.getLegIntPurposeIds()));
    }

    /**
     * Remove unknown IDs from passed set of IDs
     */
    private static List<String> filterKnownPurposeIds(Map<String, Purpose> allPurposes, List<String> purposeIds) {
        // Keeps input order and duplicates; e.g. ["1","x","2"] with only "1" and "2" known gives
        // ["1","2"].
        List<String> result = new ArrayList<>();
        for (String id : purposeIds) {
            if (allPurposes.containsKey(id)) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Unions every purpose a required vendor lists and sets flags on the shared Purpose objects,
     * so the flags also show in the purposes map; flags are only ever set to true here, and a
     * purpose listed in several roles ends up with several flags.
     */
    static Set<Purpose> collectRequiredPurposes(ConfigurationRepository configurationRepository, Map<String, Purpose> purposes, Set<Vendor> requiredVendors) {
        Set<Purpose> result = new HashSet<>();

        for (Vendor vendor : requiredVendors) {

            // IDs absent from purposes are skipped; the get inside is guarded by containsKey, so
            // it never returns null.
            for (String id : vendor.getPurposeIds()) {
                if (purposes.containsKey(id)) {
                    Purpose purpose = purposes.get(id);
                    purpose.setConsent(true);
                    result.add(purpose);
                }
            }

            for (String id : vendor.getLegIntPurposeIds()) {
                if (purposes.containsKey(id)) {
                    Purpose purpose = purposes.get(id);
                    purpose.setLegitimateInterest(true);
                    result.add(purpose);
                }
            }

            // Essential IDs were not filtered by filterVendorPurposes, so this containsKey check
            // is what drops unknown ones.
            for (String id : vendor.getEssentialPurposeIds()) {
                if (purposes.containsKey(id)) {
                    Purpose purpose = purposes.get(id);
                    purpose.setEssential(true);
                    result.add(purpose);
                }
            }

            // Under V2, special features are matched by IAB ID, marked for consent and added; the
            // helper returns a new set each time, hence the reassignment.
            if (configurationRepository.shouldUseV2()) {
                result = addVendorSpecialFeatures(purposes, result, vendor);
            }
        }

        return result;
    }

    static Map<String, Purpose> addSpecialFeaturePurposes(Collection<SpecialFeature> specialFeatures, Map<String, Purpose> purposes) {
        // The input map is copied, leaving the caller's map unchanged.
        Map<String, Purpose> result = new HashMap<>(purposes);

        for (SpecialFeature sf : specialFeatures) {
            // Keyed by the special feature's ID, so it replaces any existing purpose with the same
            // ID.
            result.put(sf.getId(), toPurpose(sf));
        }

        return result;
    }

    static Set<Purpose> addVendorSpecialFeatures(Map<String, Purpose> purposes, Collection<Purpose> purposesSet, Vendor vendor) {
        Set<Purpose> result = new HashSet<>(purposesSet);

        // For each special feature ID of the vendor, every purpose is scanned and matched on its
        // IAB ID, not its map key; purposes without an IAB ID, such as custom ones, never match,
        // and cost is vendor IDs times purposes.
        for (String id : vendor.getSpecialFeatureIds()) {
            for (Map.Entry<String, Purpose> purposeEntry : purposes.entrySet()) {
                String iabId = purposeEntry.getValue().getIabId();
                if (iabId != null && iabId.equals(id)) {
                    // Every entry is stored under its purpose's own ID, so this get returns the
                    // same object as the entry value.
                    Purpose purpose = purposes.get(purposeEntry.getValue().getId());
                    purpose.setConsent(true);
                    result.add(purpose);
                }
            }
        }

        return result;
    }

    /**
     * Convert SpecialFeature to a Purpose object
     */
    static Purpose toPurpose(SpecialFeature specialFeature) {
        // Copies ID, IAB ID, name and both descriptions; getSpecialFeatureFromIABID finds these
        // entries only through isSpecialFeature, so the flags passed here decide whether that
        // lookup sees them.
        return new Purpose(
                specialFeature.getId(),
                specialFeature.getIabId(),
                specialFeature.getName(),
                specialFeature.getDescription(),
                specialFeature.getDescriptionLegal(),
                false,
                true
        );
    }

    static Set<Vendor> collectRequiredVendors(
            Map<String, Vendor> vendorsMap,
            AppConfiguration.App.Vendors.IABVendors iabVendors,
            Set<String> didomiVendors,
            Set<Vendor> customVendors) {
        // A set, so a vendor picked by several rules appears once.
        Set<Vendor> result = new HashSet<>();

        //IAB Vendors
        if (iabVendors.getAll()) {
            // With all enabled, the whole merged map is scanned.
            for (Vendor vendor : vendorsMap.values()) {
                Set<String> exclusionList = iabVendors.getExclude();
                // A vendor counts only if it is an IAB vendor and neither its ID nor its IAB ID is
                // in the exclude list.
                if (vendor.isIABVendor() &&
                        !exclusionList.contains(vendor.getId()) &&
                        !exclusionList.contains(vendor.getIabId())) {
                    result.add(vendor);
                }
            }
        } else {
            // With all disabled, each include entry resolves by ID or IAB ID; exclusion is then
            // tested against the found vendor's ID only, with no IAB-vendor check, so include
            // ["52"] resolving to vendor "acme" is dropped only if exclude holds "acme".
            for (String id : iabVendors.getInclude()) {
                Vendor vendor = VendorHelper.getVendorByIdOrIabId(vendorsMap, id);
                if (vendor != null && !iabVendors.getExclude().contains(vendor.getId())) {
                    result.add(vendor);
                }
            }
        }

        //Didomi Vendors
        for (String id : didomiVendors) {
            // A plain map lookup with no IAB ID fallback; unknown IDs are skipped without logging.
            Vendor vendor = vendorsMap.get(id);
            if (vendor != null) {
                result.add(vendor);
            }
        }

        //Custom Vendors
        result.addAll(customVendors);

        return result;
    }

    /**
     * Returns a new set and leaves the input set unchanged.
     */
    static Set<Vendor> filterVendorsWithPurposes(Set<Vendor> originalSet) {
        Set<Vendor> result = new HashSet<>();

        for (Vendor vendor : originalSet) {
            if (hasAnyPurposes(vendor)) {
                result.add(vendor);
            }
        }

        return result;
    }

    private static boolean hasAnyPurposes(Vendor vendor) {
        // A vendor stays if any one of the six lists is non-empty: consent, legitimate interest,
        // special purposes, essential, features or special features; only a vendor with all six
        // empty is removed.
        return !vendor.getPurposeIds().isEmpty() ||
                !vendor.getLegIntPurposeIds().isEmpty() ||
                !vendor.getSpecialPurposeIds().isEmpty() ||
                !vendor.getEssentialPurposeIds().isEmpty() ||
                !vendor.getFeatureIds().isEmpty() ||
                !vendor.getSpecialFeatureIds().isEmpty();
    }

    /**
     * Constructor
     * @param languagesHelper to use for retrieving texts
     */
    public VendorRepository(ConfigurationRepository configurationRepository, LanguagesHelper languagesHelper) {
        // Capture the content of the purposes configuration
        Map<String, Purpose> purposes = createPurposesMap(
                /* initialPurposes */ configurationRepository.getSdkConfiguration().getPurposes(),
                /* customPurposes */  configurationRepository.getAppConfiguration().getApp().getCustomPurposes(),
                languagesHelper);

        // Stored here, while the static helpers below receive it as an argument instead of reading
        // the field.
        this.configurationRepository = configurationRepository;
        // Special features join purposes before the vendor map is built and before
        // collectRequiredPurposes, which matches vendor special feature IDs against IAB IDs in
        // this map.
        if (configurationRepository.shouldUseV2()) {
            // Add the special features to the purposes
            purposes = addSpecialFeaturePurposes(configurationRepository.getSdkConfiguration().getSpecialFeatures(), purposes);
        }
        // The same map instance flows into every later step, so flags set on its Purpose objects
        // are visible through getPurposes.
        this.purposes = purposes;

        // Collect all vendors and purposes
        Map<String, Vendor> vendorsMap = createVendorsMap(
                /* purposes */        purposes,
                /* internalVendors */ configurationRepository.getIabConfiguration().getVendors().values(),
                /* externalVendors */ configurationRepository.getSdkConfiguration().getVendors(),
                /* customVendors */   AppConfigurationKt.custom(configurationRepository.getAppConfiguration().getApp().getVendors()));

        // Internal vendors come from the IAB configuration, external ones from the SDK
        // configuration and custom ones from the app configuration.
        this.vendors = vendorsMap;

        // Chosen from the full merged map before any empty-vendor filtering; custom vendors are
        // added directly from the app configuration.
        Set<Vendor> requiredVendors = collectRequiredVendors(
                /* vendorsMap */     vendorsMap,
                /* iabVendors */     configurationRepository.getAppConfiguration().getApp().getVendors().getIab(),
                /* didomiVendors */  configurationRepository.getAppConfiguration().getApp().getVendors().getDidomi(),
                /* customVendors */  AppConfigurationKt.custom(configurationRepository.getAppConfiguration().getApp().getVendors()));

        // Restrictions run before the empty-vendor filter, so that filter and
        // collectRequiredPurposes see the vendors as restrictions left them; without V2
        // publisherRestrictions stays null.
        if (configurationRepository.shouldUseV2()) {
            // Update the vendors applying the publisher restrictions
            this.publisherRestrictions = createPublisherRestrictions(
                    /* publisherRestrictionsConfig */ configurationRepository.getAppConfiguration().getApp().getVendors().getIab().getRestrictions(),
                    /* iabConfiguration */ configurationRepository.getIabConfiguration(),
                    /* purposes */ purposes,
                    /* requiredVendors*/ requiredVendors);
        }
        // Remove any vendor without purposes/features
        this.requiredVendors = requiredVendors = filterVendorsWithPurposes(requiredVendors);
        // Update the required purposes list
        this.requiredPurposes = collectRequiredPurposes(configurationRepository, purposes, requiredVendors);

    }

    public void updateTranslations(LanguagesHelper languagesHelper) {
        // Re-reads custom purposes from the app configuration and overwrites name and description
        // on the existing Purpose objects, so references held elsewhere see the new texts; SDK
        // purposes and special features keep theirs.
        for (CustomPurpose customPurpose : this.configurationRepository.getAppConfiguration().getApp().getCustomPurposes()) {
            // A custom purpose whose ID failed validation was never added, so this null check
            // skips it.
            if (this.purposes.get(customPurpose.getId()) != null) {
                this.purposes.get(customPurpose.getId()).setName(languagesHelper.getCustomTranslation(customPurpose.getName()));
                this.purposes.get(customPurpose.getId()).setDescription(languagesHelper.getCustomTranslation(customPurpose.getDescription()));
            }
        }
    }

    public List<PublisherRestriction> getPublisherRestrictions() {
        // Replaces null with an empty list on first call, so callers never receive null and later
        // calls get that same list.
        if (this.publisherRestrictions == null) {
            this.publisherRestrictions = new ArrayList<>();
        }
        return this.publisherRestrictions;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Purpose> getPurposes() {
        return purposes;
    }

    public Set<Purpose> getPurposesByID(Set<String> purposeIds) {
        Set<Purpose> purposes = new HashSet<>();

        // A null ID set yields an empty set; IDs without a matching purpose are skipped.
        if (purposeIds != null) {
            for (String id : purposeIds) {
                Purpose purpose = getPurpose(id);
                if (purpose != null) {
                    purposes.add(purpose);
                }
            }
        }

        return purposes;
    }

    public Purpose getPurposeByIabId(String iabId) {
        for (Purpose currentPurpose : purposes.values()) {
            // Linear scan returning the first match in HashMap iteration order; equals is called
            // on the argument, so iabId must not be null.
            if (iabId.equals(currentPurpose.getIabId())) {
                return currentPurpose;
            }
        }
        return null;
    }

    public Set<Vendor> getVendorsByID(Set<String> vendorIds) {
        Set<Vendor> vendors = new HashSet<>();

        if (vendorIds != null) {
            for (String id : vendorIds) {
                // Resolves by ID or IAB ID, so IDs of either kind work here.
                Vendor vendor = getVendor(id);
                if (vendor != null) {
                    vendors.add(vendor);
                }
            }
        }

        return vendors;
    }

    public Map<String, Vendor> getVendors() {
        return vendors;
    }

    public Vendor getVendor(String id) {
        if (vendors == null) {
            return null;
        }
        // Falls back to IAB ID matching, which also finds a vendor stored under another key, such
        // as one merged under an SDK vendor ID.
        return VendorHelper.getVendorByIdOrIabId(vendors, id);
    }

    public Purpose getPurpose(String id) {
        if (purposes == null) {
            return null;
        }
        return purposes.get(id);
    }

    public SpecialPurpose getSpecialPurpose(String id) {
        // Special purposes come straight from the IAB configuration, not from this repository's
        // maps.
        return configurationRepository.getIabConfiguration().getSpecialPurposes().get(id);
    }

    public Set<String> getRequiredSpecialPurposeIds() {
        // Union over required vendors; IDs are not checked here, and getRequiredSpecialPurposes
        // drops those that do not resolve.
        Set<String> requiredSpecialPurposeIds = new HashSet<>();
        for (Vendor vendor : requiredVendors) {
            requiredSpecialPurposeIds.addAll(vendor.getSpecialPurposeIds());
        }
        return requiredSpecialPurposeIds;
    }

    @SuppressWarnings("unused")
    public Set<SpecialPurpose> getRequiredSpecialPurposes() {
        Set<String> requiredSpecialPurposeIds = getRequiredSpecialPurposeIds();
        Set<SpecialPurpose> requiredSpecialPurposes = new HashSet<>();
        for (String id : requiredSpecialPurposeIds) {
            SpecialPurpose specialPurpose = getSpecialPurpose(id);
            if (specialPurpose != null) {
                requiredSpecialPurposes.add(specialPurpose);
            }
        }
        return requiredSpecialPurposes;
    }

    public Feature getFeature(String id) {
        // Features are also read from the IAB configuration.
        return configurationRepository.getIabConfiguration().getFeatures().get(id);
    }

    public Set<String> getRequiredFeatureIds() {
        // Union of feature IDs over required vendors, unchecked, like the special purpose variant.
        Set<String> requiredFeatureIds = new HashSet<>();
        for (Vendor vendor : requiredVendors) {
            requiredFeatureIds.addAll(vendor.getFeatureIds());
        }
        return requiredFeatureIds;
    }

    @SuppressWarnings("unused")
    public Set<Feature> getRequiredFeatures() {
        Set<String> requiredFeatureIds = getRequiredFeatureIds();
        Set<Feature> requiredFeatures = new HashSet<>();
        for (String id : requiredFeatureIds) {
            Feature feature = getFeature(id);
            if (feature != null) {
                requiredFeatures.add(feature);
            }
        }
        return requiredFeatures;
    }

    /**
     * Returns the list of vendors requiring consent
     */
    @SuppressWarnings("unused")
    public Set<Vendor> getAllRequiredVendors() {
        // Returns the field itself, so callers share the set whose vendors updateEssentialPurposes
        // edits.
        return requiredVendors;
    }

    /**
     * Returns the list of IDs of vendors requiring consent
     */
    @SuppressWarnings("unused")
    public Set<String> getAllRequiredVendorsIds() {
        Set<String> requiredVendorsIds = new HashSet<>();
        // Builds a new ID set on each call.
        for (Vendor vendor : requiredVendors) {
            requiredVendorsIds.add(vendor.getId());
        }
        return requiredVendorsIds;
    }

    /**
     *  Returns the list of vendor for which no purpose requires user consent
     */
    public Set<String> getVendorIDsWithEssentialPurposesOnly() {
        Set<String> vendorsIds = new HashSet<>();
        for (Vendor vendor : requiredVendors) {
            // The decision is delegated to the VendorKt.hasEssentialPurposesOnly extension.
            if (VendorKt.hasEssentialPurposesOnly(vendor)) {
                vendorsIds.add(vendor.getId());
            }
        }
        return vendorsIds;
    }

    /**
     *  Returns the IDs of vendors with neither consent nor legitimate interest purposes
     */
    public Set<String> getVendorIDsWithNoConsentNorLIPurposes() {
        Set<String> vendorsIds = new HashSet<>();
        for (Vendor vendor : requiredVendors) {
            // The decision is delegated to the vendor's own hasNoConsentNorLegIntPurposes.
            if (vendor.hasNoConsentNorLegIntPurposes()) {
                vendorsIds.add(vendor.getId());
            }
        }
        return vendorsIds;
    }

    /**
     *  Returns the list of vendor requesting consent
     */
    public Set<Vendor> getRequiredVendorsConsent() {
        Set<Vendor> requiredVendors = new HashSet<>();
        for (Vendor vendor : this.requiredVendors) {
            // A vendor counts as requesting consent while its consent purpose list is non-empty;
            // updateEssentialPurposes can empty it, dropping the vendor from later results.
            if (!vendor.getPurposeIds().isEmpty()) {
                requiredVendors.add(vendor);
            }
        }
        return requiredVendors;
    }

    /**
     *  Returns the list of vendor requesting consent
     */
    @SuppressWarnings("unused")
    public Set<String> getRequiredVendorConsentIds() {
        // Recomputed from getRequiredVendorsConsent on each call.
        Set<Vendor> consentVendors = getRequiredVendorsConsent();
        Set<String> ids = new HashSet<>();
        for (Vendor vendor : consentVendors) {
            ids.add(vendor.getId());
        }
        return ids;
    }

    /**
     * Returns the list of vendors requesting legitimate interest
     */
    public Set<Vendor> getRequiredVendorsLegInt() {
        Set<Vendor> requiredVendors = new HashSet<>();
        for (Vendor vendor : this.requiredVendors) {
            // Same rule applied to the legitimate-interest list.
            if (!vendor.getLegIntPurposeIds().isEmpty()) {
                requiredVendors.add(vendor);
            }
        }
        return requiredVendors;
    }

    /**
     * Returns the list of vendors requesting legitimate interest
     */
    public Set<String> getRequiredVendorLegIntIds() {
        Set<String> ids = new HashSet<>();
        for (Vendor vendor : getRequiredVendorsLegInt()) {
            ids.add(vendor.getId());
        }
        return ids;
    }

    /**
     * Returns the list of purposes requiring consent
     */
    @SuppressWarnings("WeakerAccess")
    public Set<Purpose> getRequiredPurposesConsent() {
        Set<Purpose> requiredPurposes = new HashSet<>();
        for (Purpose purpose : this.requiredPurposes) {
            // Filters by the consent flag that collectRequiredPurposes set during construction.
            if (purpose.isConsent()) {
                requiredPurposes.add(purpose);
            }
        }
        return requiredPurposes;
    }

    /**
     * Returns the list of IDs of purposes requiring consent
     */
    public Set<String> getRequiredPurposesConsentIds() {
        Set<String> ids = new HashSet<>();
        for (Purpose purpose : getRequiredPurposesConsent()) {
            ids.add(purpose.getId());
        }
        return ids;
    }

    /**
     * Returns the list of purposes requiring legitimate interest
     */
    public Set<Purpose> getRequiredPurposesLegInt() {
        Set<Purpose> requiredPurposes = new HashSet<>();
        for (Purpose purpose : this.requiredPurposes) {
            // Filters by the legitimate-interest flag set during construction.
            if (purpose.isLegitimateInterest()) {
                requiredPurposes.add(purpose);
            }
        }
        return requiredPurposes;
    }

    /**
     * Returns the list of purposes requiring legitimate interest
     */
    public Set<String> getRequiredPurposeLegIntIds() {
        Set<String> ids = new HashSet<>();
        for (Purpose purpose : getRequiredPurposesLegInt()) {
            ids.add(purpose.getId());
        }
        return ids;
    }

    /**
     * Gives the collection of purposes required by the required vendors.
     * @return the collection of purposes
     */
    @NonNull
    public Set<Purpose> getRequiredPurposes() {
        // Returns the field itself, not a copy; the constructor always assigns a set here.
        return requiredPurposes;
    }

    /**
     * Gives the IDs of purposes required by the required vendors.
     * @return the collection of purpose IDs
     */
    public Set<String> getRequiredPurposeIds() {
        Set<String> ids = new HashSet<>();
        for (Purpose purpose : getRequiredPurposes()) {
            ids.add(purpose.getId());
        }
        return ids;
    }

    /**
     * Gives the additional data processing on which the user will be prompted.
     * @return the collection of additional data processing
     */
    public Set<DataProcessing> getRequiredAdditionalDataProcessing() {
        // Combines required special purposes and features only; special features are not part of
        // this result, unlike the per-vendor overload.
        Set<DataProcessing> dataProcessing = new HashSet<>();

        for (SpecialPurpose specialPurpose : getRequiredSpecialPurposes()) {
            dataProcessing.add(specialPurpose);
        }

        for (Feature feature : getRequiredFeatures()) {
            dataProcessing.add(feature);
        }

        return dataProcessing;
    }

    @SuppressWarnings("unused")
    public Set<DataProcessing> getRequiredAdditionalDataProcessing(Vendor vendor) {
        Set<DataProcessing> dataProcessing = new HashSet<>();

        if (vendor != null) {
            // Each ID is resolved against the IAB configuration; unresolved ones are skipped.
            for (String specialPurposeId : vendor.getSpecialPurposeIds()) {
                SpecialPurpose specialPurpose = getSpecialPurpose(specialPurposeId);
                if (specialPurpose != null) {
                    dataProcessing.add(specialPurpose);
                }
            }

            for (String featureId : vendor.getFeatureIds()) {
                Feature feature = getFeature(featureId);
                if (feature != null) {
                    dataProcessing.add(feature);
                }
            }

            // Special features are resolved through purposes by IAB ID, since they were stored as
            // Purpose objects; when none were added to purposes, this loop adds nothing.
            for (String specialFeatureId : vendor.getSpecialFeatureIds()) {
                Purpose specialFeature = getSpecialFeatureFromIABID(specialFeatureId);
                if (specialFeature != null) {
                    dataProcessing.add(specialFeature);
                }
            }
        }

        return dataProcessing;
    }

    /**
     * Returns the purposes which are essential for a vendor
     */
    public Set<Purpose> getEssentialPurposes(Vendor vendor) {
        Set<Purpose> purposes = new HashSet<>();

        if (vendor != null) {
            // Essential IDs are looked up by plain ID, and unknown ones are skipped.
            for (String purposeId : vendor.getEssentialPurposeIds()) {
                Purpose purpose = getPurpose(purposeId);
                if (purpose != null) {
                    purposes.add(purpose);
                }
            }
        }

        return purposes;
    }

    /**
     * Returns the special feature from its IAB ID
     */
    public Purpose getSpecialFeatureFromIABID(String specialFeatureIabId) {

        for (Map.Entry<String, Purpose> purposeEntry : purposes.entrySet()) {
            Purpose current = purposeEntry.getValue();
            String iabId = purposeEntry.getValue().getIabId();

            // Only entries flagged as special features with an IAB ID qualify; unlike
            // addVendorSpecialFeatures, ordinary purposes sharing that IAB ID are ignored.
            if (current.isSpecialFeature() && iabId != null) {
                if (iabId.equals(specialFeatureIabId)) {
                    return current;
                }
            }
        }

        return null;
    }

    /**
     * Updates the status of essential purposes
     * @param updatedPurposes the essential purposes
     */
    public void updateEssentialPurposes(Set<Purpose> updatedPurposes) {
        for (Purpose updatedPurpose : updatedPurposes) {
            // The flag is set on the passed object, which is the shared one when it came from
            // purposes.
            updatedPurpose.setEssential(true);

            String purposeId = updatedPurpose.getId();

            // Without required vendors only the flags change.
            if (requiredVendors == null) {
                continue;
            }

            for (Vendor vendor : requiredVendors) {
                // Removes the ID from both lists; e.g. a vendor with consent ["1","2"] and
                // legitimate interest ["2"], updated with "2", ends with consent ["1"], legitimate
                // interest [] and "2" added once to its essential list.
                boolean removedPurpose = vendor.getPurposeIds().remove(purposeId);
                boolean removedLegIntPurpose = vendor.getLegIntPurposeIds().remove(purposeId);
                if (removedPurpose || removedLegIntPurpose) {
                    // Vendor lists are edited in place, so getRequiredVendorsConsent and
                    // getRequiredVendorsLegInt reflect the move on their next call, while
                    // requiredPurposes keeps the flags it got at construction.
                    vendor.getEssentialPurposeIds().add(purposeId);
                }
            }
        }
    }
}

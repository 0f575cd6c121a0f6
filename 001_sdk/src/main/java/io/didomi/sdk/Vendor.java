/*
 * Models a vendor as Gson fills it from JSON. Its getters never hand back a null purpose or
 * feature list, and its setters copy the list they are given. The lists are returned live, so
 * changes made by callers stay in the vendor. Disclosures fetched later are stored through
 * updateDeviceStorageDisclosures, which sets the flag read by isDeviceStorageDisclosureComplete.
 * mergeWithDidomiVendor rewrites the identity of an IAB vendor with that of its SDK list entry.
 */
package io.didomi.sdk;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.models.DeviceStorageDisclosures;
import io.didomi.sdk.models.VendorNamespaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor, read from the IAB vendor list, from the SDK vendor list or from the custom vendors of
 * the app configuration. The purpose lists are mutable: the repositories filter them and move the
 * essential purposes out of them.
 */
@Keep
public class Vendor {

    @SerializedName("id")
    private String id;

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("name")
    private String name;

    @SerializedName("policyUrl")
    private String privacyPolicyUrl;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("namespaces")
    private VendorNamespaces namespaces;

    /**
     * Either JSON key fills this list, and writing uses "purposes".
     */
    @SerializedName(value = "purposes", alternate = {"purposeIds"})
    private List<String> purposeIds = new ArrayList<>();

    @SerializedName(value = "legIntPurposes", alternate = {"legIntPurposeIds"})
    private List<String> legIntPurposeIds = new ArrayList<>();

    @SerializedName("flexiblePurposes")
    private List<String> flexiblePurposeIds = new ArrayList<>();

    @SerializedName("specialPurposes")
    private List<String> specialPurposeIds = new ArrayList<>();

    @SerializedName("features")
    private List<String> featureIds = new ArrayList<>();

    @SerializedName("specialFeatures")
    private List<String> specialFeatureIds = new ArrayList<>();

    @SerializedName("cookieMaxAgeSeconds")
    private Long cookieMaxAgeSeconds;

    @SerializedName("usesNonCookieAccess")
    private boolean usesNonCookieAccess;

    @SerializedName("deviceStorageDisclosureUrl")
    private String deviceStorageDisclosureUrl;

    /**
     * Purposes moved out of the consent and legitimate interest lists because they are essential.
     */
    private transient List<String> essentialPurposeIds = new ArrayList<>();

    /**
     * transient keeps this field and the next one out of Gson reading and writing; they change
     * only through updateDeviceStorageDisclosures.
     */
    private transient DeviceStorageDisclosures deviceStorageDisclosures;

    /**
     * Stays false until updateDeviceStorageDisclosures runs, and that call sets it to true even
     * when it stores null.
     */
    private transient boolean deviceStorageDisclosureComplete;

    /**
     * Gson uses this no-argument constructor, so the field initializers run and the lists start
     * empty unless the JSON sets them.
     */
    public Vendor() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    public String getIabId() {
        return iabId;
    }

    public String getName() {
        // A missing name reads as an empty string, so display code needs no null check.
        return name != null ? name : "";
    }

    @Nullable
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    @Nullable
    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Nullable
    public VendorNamespaces getNamespaces() {
        return namespaces;
    }

    public List<String> getPurposeIds() {
        // Gson stores null when the JSON holds an explicit null for the key. The list is replaced
        // with an empty one on the first read, and the same instance is returned from then on; the
        // other list getters work the same way.
        if (purposeIds == null) {
            purposeIds = new ArrayList<>();
        }
        return purposeIds;
    }

    public void setPurposeIds(List<String> purposeIds) {
        // The copy keeps later changes to the caller's list out of this vendor; a null argument
        // throws NullPointerException.
        this.purposeIds = new ArrayList<>(purposeIds);
    }

    public List<String> getLegIntPurposeIds() {
        if (legIntPurposeIds == null) {
            legIntPurposeIds = new ArrayList<>();
        }
        return legIntPurposeIds;
    }

    public void setLegIntPurposeIds(List<String> legIntPurposeIds) {
        this.legIntPurposeIds = new ArrayList<>(legIntPurposeIds);
    }

    public List<String> getFlexiblePurposeIds() {
        if (flexiblePurposeIds == null) {
            flexiblePurposeIds = new ArrayList<>();
        }
        return flexiblePurposeIds;
    }

    public void setFlexiblePurposeIds(List<String> flexiblePurposeIds) {
        this.flexiblePurposeIds = new ArrayList<>(flexiblePurposeIds);
    }

    public List<String> getSpecialPurposeIds() {
        if (specialPurposeIds == null) {
            specialPurposeIds = new ArrayList<>();
        }
        return specialPurposeIds;
    }

    public List<String> getFeatureIds() {
        if (featureIds == null) {
            featureIds = new ArrayList<>();
        }
        return featureIds;
    }

    public List<String> getSpecialFeatureIds() {
        if (specialFeatureIds == null) {
            specialFeatureIds = new ArrayList<>();
        }
        return specialFeatureIds;
    }

    public void setSpecialFeatureIds(List<String> specialFeatureIds) {
        this.specialFeatureIds = new ArrayList<>(specialFeatureIds);
    }

    public List<String> getEssentialPurposeIds() {
        if (essentialPurposeIds == null) {
            essentialPurposeIds = new ArrayList<>();
        }
        return essentialPurposeIds;
    }

    @Nullable
    public Long getCookieMaxAgeSeconds() {
        return cookieMaxAgeSeconds;
    }

    public boolean getUsesNonCookieAccess() {
        return usesNonCookieAccess;
    }

    @Nullable
    public String getDeviceStorageDisclosureUrl() {
        return deviceStorageDisclosureUrl;
    }

    @Nullable
    public DeviceStorageDisclosures getDeviceStorageDisclosures() {
        return deviceStorageDisclosures;
    }

    /**
     * Store the disclosures loaded from the disclosure URL (null when they could not be loaded);
     * the disclosures are then complete.
     */
    public void updateDeviceStorageDisclosures(@Nullable DeviceStorageDisclosures deviceStorageDisclosures) {
        this.deviceStorageDisclosures = deviceStorageDisclosures;
        this.deviceStorageDisclosureComplete = true;
    }

    /**
     * Complete when the vendor has no disclosure URL to load or once it has been loaded.
     */
    public boolean isDeviceStorageDisclosureComplete() {
        // Example: with no URL the result is true at once. With a URL it is false until
        // updateDeviceStorageDisclosures runs, then true even if the loaded disclosures were null.
        return deviceStorageDisclosureUrl == null || deviceStorageDisclosureComplete;
    }

    /**
     * Either the "iab" namespace or an iab2 entry in the namespaces makes this true.
     */
    public boolean isIABVendor() {
        // Example: namespace "iab" alone gives true; a null namespace with namespaces.iab2 set to
        // "12" also gives true; namespaces with a null iab2 and no "iab" namespace gives false.
        return "iab".equals(namespace) || (namespaces != null && namespaces.getIab2() != null);
    }

    public boolean hasNoConsentNorLegIntPurposes() {
        // Goes through the getters, so a list Gson left null counts as empty; special purposes,
        // features and essential purposes are not checked.
        return getPurposeIds().isEmpty() && getLegIntPurposeIds().isEmpty();
    }

    /**
     * Merge the SDK vendor list entry that points to this IAB vendor: this vendor keeps its IAB ID
     * and takes the ID and namespaces of the SDK vendor.
     */
    public void mergeWithDidomiVendor(Vendor didomiVendor) {
        // This must run before id is overwritten. Example: an IAB vendor with id "12", merged with
        // an SDK vendor whose id is "abc", ends with iabId "12" and id "abc"; its name and purpose
        // lists stay those of the IAB vendor.
        this.iabId = this.id;
        this.id = didomiVendor.getId();
        this.namespace = didomiVendor.getNamespace();
        this.namespaces = didomiVendor.getNamespaces();
    }
}

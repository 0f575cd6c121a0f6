/*
 * Models a purpose that Gson reads from JSON and that moves between Android components as a
 * Parcelable. Gson fills only the six annotated fields; the transient flags and category stay
 * false and null until constructors or setters set them. writeToParcel and the Parcel constructor
 * share one field order, and category is not part of it, so a purpose rebuilt from a Parcel has no
 * category. The name, description and illustrations getters never return null, while the legal
 * description getter can.
 */
package io.didomi.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.models.DataProcessing;
import io.didomi.sdk.purpose.common.model.PurposeCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A purpose: an IAB purpose or special feature, or a custom purpose of the app configuration.
 * Id and IAB id have no setters, while name, descriptions and illustrations can be replaced. The
 * consent, legitimate interest and essential flags are set by the vendor repository from the
 * vendors that use the purpose.
 */
public class Purpose implements Parcelable, DataProcessing {

    @SerializedName("id")
    private String id;

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("descriptionLegal")
    private String descriptionLegal;

    @SerializedName("illustrations")
    private List illustrations;

    /**
     * transient keeps these fields out of Gson's serialization and parsing.
     */
    private transient boolean isCustom;

    private transient boolean isSpecialFeature;

    private transient boolean isConsent;

    private transient boolean isLegitimateInterest;

    private transient boolean isEssential;

    @Nullable
    private transient PurposeCategory category;

    public Purpose() {
    }

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal, boolean isCustom) {
        // Same as the full constructor with isSpecialFeature false.
        this(id, iabId, name, description, descriptionLegal, isCustom, false);
    }

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal, boolean isCustom, boolean isSpecialFeature) {
        this.id = id;
        this.iabId = iabId;
        this.name = name;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
        this.isCustom = isCustom;
        this.isSpecialFeature = isSpecialFeature;
    }

    protected Purpose(Parcel in) {
        id = in.readString();
        iabId = in.readString();
        name = in.readString();
        description = in.readString();
        descriptionLegal = in.readString();
        // Reads the list written by writeList; a null list written there comes back as null, which
        // getIllustrations later replaces with an empty list.
        illustrations = in.readArrayList(String.class.getClassLoader());
        // Each flag is one byte, 0 for false; they must be read in the order writeToParcel writes
        // them or values land in the wrong flags.
        isCustom = in.readByte() != 0;
        isSpecialFeature = in.readByte() != 0;
        isConsent = in.readByte() != 0;
        isLegitimateInterest = in.readByte() != 0;
        // category is not read, so it stays null on the rebuilt purpose.
        isEssential = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getIabId() {
        return iabId;
    }

    public String getName() {
        // Falls back to an empty string, so a missing name in JSON or setName(null) still yields a
        // usable value.
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionLegal() {
        // Unlike getName and getDescription, returns null when no legal description is set.
        return descriptionLegal;
    }

    public void setDescriptionLegal(String legalDescription) {
        this.descriptionLegal = legalDescription;
    }

    public List getIllustrations() {
        // Creates and stores an empty list on first need, so the returned list is the purpose's
        // own and changes to it are kept.
        if (illustrations == null) {
            illustrations = new ArrayList<String>();
        }
        return illustrations;
    }

    public void setIllustrations(List illustrations) {
        this.illustrations = illustrations;
    }

    /**
     * Prefix of the purpose translation keys ("purpose_<id>_description").
     */
    @Override
    public String getTranslationKeyPrefix() {
        return "purpose";
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isSpecialFeature() {
        return isSpecialFeature;
    }

    public boolean isConsent() {
        return isConsent;
    }

    public void setConsent(boolean consent) {
        isConsent = consent;
    }

    public boolean isLegitimateInterest() {
        return isLegitimateInterest;
    }

    public void setLegitimateInterest(boolean legitimateInterest) {
        isLegitimateInterest = legitimateInterest;
    }

    public boolean isEssential() {
        return isEssential;
    }

    public void setEssential(boolean essential) {
        isEssential = essential;
    }

    @Nullable
    public PurposeCategory getCategory() {
        return category;
    }

    public void setCategory(@Nullable PurposeCategory category) {
        this.category = category;
    }

    /**
     * @return the IDs of the given purposes.
     */
    public static Set<String> getIds(Collection<Purpose> purposes) {
        // LinkedHashSet keeps the input order and drops repeats: purposes with ids a, b, a give a,
        // b. A null id becomes one null entry.
        Set<String> ids = new LinkedHashSet<>();
        for (Purpose purpose : purposes) {
            ids.add(purpose.getId());
        }
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(iabId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(descriptionLegal);
        // The illustrations field is written as is, without the null fallback of getIllustrations.
        dest.writeList(illustrations);
        dest.writeByte((byte) (isCustom ? 1 : 0));
        dest.writeByte((byte) (isSpecialFeature ? 1 : 0));
        dest.writeByte((byte) (isConsent ? 1 : 0));
        dest.writeByte((byte) (isLegitimateInterest ? 1 : 0));
        dest.writeByte((byte) (isEssential ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field to rebuild Purpose objects and arrays from a
     * Parcel.
     */
    public static final Creator<Purpose> CREATOR = new Creator<Purpose>() {
        @Override
        public Purpose createFromParcel(Parcel in) {
            return new Purpose(in);
        }

        @Override
        public Purpose[] newArray(int size) {
            return new Purpose[size];
        }
    };
}

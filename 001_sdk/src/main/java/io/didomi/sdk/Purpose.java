package io.didomi.sdk;

import android.os.Parcelable;

import java.util.List;

/**
 * Id and IAB id have no setters, while name, descriptions and illustrations can be replaced.
 */
public interface Purpose extends Parcelable {
    String getId();

    String getIabId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getDescriptionLegal();

    void setDescriptionLegal(String legalDescription);

    List getIllustrations();

    void setIllustrations(List illustrations);
}

/*
 * Holds direct references to the child views of a preferences screen whose root is a
 * ConstraintLayout: the agree, disagree and save buttons, two tab buttons, a logo and a divider.
 * The static bind method is the only way to build an instance. It looks up each view by id in a
 * fixed order and passes them to the private constructor, so a caller either gets a binding with
 * every field set or gets an exception. There is no inflate method here, so the caller must
 * already have an inflated view tree.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor sets every field once, so each field keeps pointing at the view found when bind
 * ran, even if the hierarchy changes later.
 */
public final class CtvPreferencesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final Button disagreeButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final Button tabPurposeButton;

    @NonNull
    public final Button tabVendorButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final View divider;

    /**
     * The constructor is private, so instances only come from bind, which has already checked
     * every argument for null.
     */
    private CtvPreferencesBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
            @NonNull Button disagreeButton, @NonNull Button saveButton,
            @NonNull Button tabPurposeButton, @NonNull Button tabVendorButton,
            @NonNull ImageView logo, @NonNull View divider) {
        this.rootView = rootView;
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.saveButton = saveButton;
        this.tabPurposeButton = tabPurposeButton;
        this.tabVendorButton = tabVendorButton;
        this.logo = logo;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both accessors share one source; the ConstraintLayout is returned widened to View, as
        // the ViewBinding interface requires.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static CtvPreferencesBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Example trace: if the agree and disagree buttons are found but the save button is
        // absent, id still holds R.id.button_ctv_preferences_save when the block is left. The
        // message then names that id, and the tab, logo and divider lookups are never attempted.
        missingId: {
            id = R.id.button_ctv_preferences_agree;
            Button agreeButton = ViewBindings.findChildViewById(rootView, id);
            if (agreeButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_preferences_disagree;
            Button disagreeButton = ViewBindings.findChildViewById(rootView, id);
            if (disagreeButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_preferences_save;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_preferences_tab_purpose;
            Button tabPurposeButton = ViewBindings.findChildViewById(rootView, id);
            if (tabPurposeButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_preferences_tab_vendor;
            Button tabVendorButton = ViewBindings.findChildViewById(rootView, id);
            if (tabVendorButton == null) {
                break missingId;
            }

            id = R.id.image_ctv_preferences_logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.view_ctv_preferences_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type raises
            // ClassCastException here, and only after all seven lookups have succeeded.
            return new CtvPreferencesBinding((ConstraintLayout) rootView, agreeButton,
                    disagreeButton, saveButton, tabPurposeButton, tabVendorButton, logo, divider);
        }
        // This is reached only after a break. getResourceName turns the numeric id into its
        // package:type/name form so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

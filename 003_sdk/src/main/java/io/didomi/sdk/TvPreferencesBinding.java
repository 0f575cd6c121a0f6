/*
 * Binds the views of the TV preferences screen to typed fields: bind() looks up nine children of a
 * given root by resource id and, if all exist, wraps them with the root in a new binding. The
 * constructor is private, so bind() is the only way to get a binding, and it works on a root the
 * caller has already inflated. If any child is missing, bind() throws and no binding is created.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class will allow binding views in the TV preferences screen
 */
public final class TvPreferencesBinding implements ViewBinding {
    /**
     * This is the root passed to bind(), kept as a ConstraintLayout and returned by getRoot();
     * bind() casts it, so a root of another type fails with a ClassCastException after all lookups
     * succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final Button disagreeButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final Button purposeTabButton;

    @NonNull
    public final Button vendorTabButton;

    @NonNull
    public final FrameLayout primaryContainer;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View menuBackgroundView;

    private TvPreferencesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button agreeButton,
            @NonNull Button disagreeButton,
            @NonNull Button saveButton,
            @NonNull Button purposeTabButton,
            @NonNull Button vendorTabButton,
            @NonNull FrameLayout primaryContainer,
            @NonNull ImageView logoImage,
            @NonNull View dividerView,
            @NonNull View menuBackgroundView) {
        this.rootView = rootView;
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.saveButton = saveButton;
        this.purposeTabButton = purposeTabButton;
        this.vendorTabButton = vendorTabButton;
        this.primaryContainer = primaryContainer;
        this.logoImage = logoImage;
        this.dividerView = dividerView;
        this.menuBackgroundView = menuBackgroundView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the views
     *
     * @param rootView root view
     * @return binding
     */
    @NonNull
    public static TvPreferencesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // The labelled block lets every failed lookup jump to the single error path after it; only
        // the full success path returns from inside.
        missingId: {
            // Lookups run in this order and stop at the first miss. For example, if the agree and
            // disagree buttons are found but the save button is not, id still holds
            // button_ctv_preferences_save when the block is left.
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
            Button purposeTabButton = ViewBindings.findChildViewById(rootView, id);
            if (purposeTabButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_preferences_tab_vendor;
            Button vendorTabButton = ViewBindings.findChildViewById(rootView, id);
            if (vendorTabButton == null) {
                break missingId;
            }

            id = R.id.container_ctv_preferences_primary;
            FrameLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
            if (primaryContainer == null) {
                break missingId;
            }

            id = R.id.image_ctv_preferences_logo;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.view_ctv_preferences_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.view_ctv_preferences_menu_background;
            View menuBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (menuBackgroundView == null) {
                break missingId;
            }

            // This line is reached only when all nine lookups returned non-null, which is what
            // makes the @NonNull fields hold.
            return new TvPreferencesBinding(
                    (ConstraintLayout) rootView,
                    agreeButton,
                    disagreeButton,
                    saveButton,
                    purposeTabButton,
                    vendorTabButton,
                    primaryContainer,
                    logoImage,
                    dividerView,
                    menuBackgroundView);
        }
        // getResourceName gives the full name of the missing id, in the form package:id/entry, so
        // the message points at the missing view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

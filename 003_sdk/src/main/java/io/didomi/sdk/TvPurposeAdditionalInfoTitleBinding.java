package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class will allow binding views in the title section in the purpose section of the TV notice
 */
public final class TvPurposeAdditionalInfoTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * titleText is a child of the root, not the root itself.
     */
    private TvPurposeAdditionalInfoTitleBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the views
     *
     * @param inflater layout inflater
     * @param parent parent
     * @param attachToParent flag for whether attach to parent
     * @return binding
     */
    @NonNull
    public static TvPurposeAdditionalInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind works on the inflated view rather than the parent.
        // Attaching is done by hand afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views
     *
     * @param rootView root view
     * @return binding
     */
    @NonNull
    public static TvPurposeAdditionalInfoTitleBinding bind(@NonNull View rootView) {
        // Only one child is required. The labelled block sends a missing view to the shared throw
        // below.
        int id;
        missingId: {
            id = R.id.text_ctv_purpose_additional_info_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast only after the child is found; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new TvPurposeAdditionalInfoTitleBinding((ConstraintLayout) rootView, titleText);
        }
        // The message carries the full resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

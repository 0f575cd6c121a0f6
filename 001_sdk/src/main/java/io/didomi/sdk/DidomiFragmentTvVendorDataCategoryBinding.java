/*
 * Gives typed access to the TV vendor data category layout: the ConstraintLayout root, exposed
 * again as container, plus title, subtitle and description text views. bind takes the container by
 * cast, then looks up description, subtitle and title below the root in that order. Any missing
 * view ends in a NullPointerException naming its id. inflate builds the layout and passes its root
 * to bind.
 */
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

public final class DidomiFragmentTvVendorDataCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    private DidomiFragmentTvVendorDataCategoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView descriptionText,
            @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.descriptionText = descriptionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiFragmentTvVendorDataCategoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root; attachToParent then
        // adds it and needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiFragmentTvVendorDataCategoryBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            // Done by cast because the root is the container and findChildViewById never matches
            // the root itself; a root that is not a ConstraintLayout throws ClassCastException
            // here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.text_ctv_vendor_data_category_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_category_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_category_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // container and rootView receive the same object.
            return new DidomiFragmentTvVendorDataCategoryBinding((ConstraintLayout) rootView,
                    container, descriptionText, subtitleText, titleText);
        }
        // For a layout that has the description but not the subtitle, id still holds
        // text_ctv_vendor_data_category_subtitle when control arrives here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of the didomi_fragment_tv_vendor_data_category layout.
 * inflate() creates the layout and passes its root to bind(), which looks up the description,
 * subtitle and title text views by id and fails fast if any of them is absent. The root must be a
 * ConstraintLayout.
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

public final class DataCategoryBinding implements ViewBinding {

    /**
     * The same as root
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind(), which guarantees that every field is non-null.
     */
    private DataCategoryBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout container,
        @NonNull TextView descriptionText,
        @NonNull TextView subtitleText,
        @NonNull TextView titleText
    ) {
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
    public static DataCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, the inflater uses it to compute layout params for the root.
        // Attaching is left to the addView below, so bind() always receives the inflated root
        // itself.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data_category, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DataCategoryBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException before any missing-view error.
            final ConstraintLayout container = (ConstraintLayout) rootView;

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

            return new DataCategoryBinding((ConstraintLayout) rootView, container, descriptionText,
                subtitleText, titleText);
        }
        // Only the first missing id in lookup order is reported; for example, a layout lacking
        // both the description and title views names only the description id. getResourceName
        // gives the id in its "package:id/name" form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

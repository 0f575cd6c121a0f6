/*
 * Binds a purpose vendor row: an image and a text inside a LinearLayout root. inflate builds the
 * row detached, optionally attaches it to the parent, then calls bind. bind finds the image first
 * and then the text, and builds the binding only when both exist.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeVendorsItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imagePurposeVendor;

    @NonNull
    public final TextView textPurposeVendor;

    private PurposeVendorsItemBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView imagePurposeVendor,
        @NonNull TextView textPurposeVendor
    ) {
        this.rootView = rootView;
        this.imagePurposeVendor = imagePurposeVendor;
        this.textPurposeVendor = textPurposeVendor;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static PurposeVendorsItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches; addView does, and only when attachToParent is true. A null
        // parent in that case throws.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_purpose_vendors_item, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static PurposeVendorsItemBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If the image is found but the text is missing, the
        // exception names text_purpose_vendor. If the image is missing, the text is never
        // searched.
        int id = R.id.image_purpose_vendor;
        ImageView imagePurposeVendor = ViewBindings.findChildViewById(rootView, id);
        if (imagePurposeVendor != null) {
            id = R.id.text_purpose_vendor;
            TextView textPurposeVendor = ViewBindings.findChildViewById(rootView, id);
            if (textPurposeVendor != null) {
                // The root is cast to LinearLayout, so a layout with another root type throws
                // ClassCastException.
                return new PurposeVendorsItemBinding((LinearLayout) rootView, imagePurposeVendor, textPurposeVendor);
            }
        }
        // getResourceName turns the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

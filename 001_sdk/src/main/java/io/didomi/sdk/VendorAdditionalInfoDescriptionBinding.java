/*
 * Binds a TV vendor additional info row: an image, a label and a description inside a
 * ConstraintLayout root. inflate builds the row detached, attaches it only when asked, and passes
 * it to bind. bind searches the image, then the description, then the label, and returns a binding
 * only when all three are found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VendorAdditionalInfoDescriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageCtvVendorAdditionalInfo;

    @NonNull
    public final TextView textCtvVendorAdditionalInfoDescription;

    @NonNull
    public final TextView textCtvVendorAdditionalInfoLabel;

    private VendorAdditionalInfoDescriptionBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView imageCtvVendorAdditionalInfo,
        @NonNull TextView textCtvVendorAdditionalInfoDescription,
        @NonNull TextView textCtvVendorAdditionalInfoLabel
    ) {
        this.rootView = rootView;
        this.imageCtvVendorAdditionalInfo = imageCtvVendorAdditionalInfo;
        this.textCtvVendorAdditionalInfoDescription = textCtvVendorAdditionalInfoDescription;
        this.textCtvVendorAdditionalInfoLabel = textCtvVendorAdditionalInfoLabel;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static VendorAdditionalInfoDescriptionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated detached, so addView below is the only attachment. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_description, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static VendorAdditionalInfoDescriptionBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a null result leaves that view's ID for the
        // exception. For example, with the image and description present but no label, the message
        // names text_ctv_vendor_additional_info_label. A missing image stops the search at once.
        int id = R.id.image_ctv_vendor_additional_info;
        ImageView imageCtvVendorAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
        if (imageCtvVendorAdditionalInfo != null) {
            id = R.id.text_ctv_vendor_additional_info_description;
            TextView textCtvVendorAdditionalInfoDescription = ViewBindings.findChildViewById(rootView, id);
            if (textCtvVendorAdditionalInfoDescription != null) {
                id = R.id.text_ctv_vendor_additional_info_label;
                TextView textCtvVendorAdditionalInfoLabel = ViewBindings.findChildViewById(rootView, id);
                if (textCtvVendorAdditionalInfoLabel != null) {
                    // Reached only after all three lookups succeed. The cast requires a
                    // ConstraintLayout root, or ClassCastException is thrown.
                    return new VendorAdditionalInfoDescriptionBinding((ConstraintLayout) rootView, imageCtvVendorAdditionalInfo, textCtvVendorAdditionalInfoDescription, textCtvVendorAdditionalInfoLabel);
                }
            }
        }
        // Reached from any failed lookup. getResourceName converts the numeric ID in id into its
        // package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the image and text views of the didomi_holder_tv_vendor_user_information layout, whose
 * root is a LinearLayout. inflate() creates the layout without attaching it and passes the root to
 * bind(). bind() resolves both children by id and throws naming the first absent one, so a
 * returned binding has neither field null.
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

public final class TvVendorUserInfoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    /**
     * Private; bind() is the only way to build an instance, which keeps the non-null fields
     * filled.
     */
    private TvVendorUserInfoBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView imageView,
        @NonNull TextView textView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater apply the parent's layout params
        // to the root. A true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_user_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorUserInfoBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            id = R.id.image_ctv_vendor_user_information;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast to LinearLayout comes last, so a missing child is reported before a wrong
            // root type.
            return new TvVendorUserInfoBinding((LinearLayout) rootView, imageView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds the didomi_holder_tv_vendor_title layout, a ConstraintLayout root holding one title
 * TextView. inflate builds the tree and delegates to bind. bind finds the title by id and returns
 * an immutable binding, or throws naming the id if it is absent.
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

public final class VendorTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textCtvVendorTitle;

    private VendorTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textCtvVendorTitle) {
        this.rootView = rootView;
        this.textCtvVendorTitle = textCtvVendorTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static VendorTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; attachToParent true needs a non-null parent for
        // the addView below.
        View rootView = inflater.inflate(R.layout.didomi_holder_tv_vendor_title, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static VendorTitleBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always means text_ctv_vendor_title is missing, and that
        // name goes into the exception message.
        missingId: {
            id = R.id.text_ctv_vendor_title;
            TextView textCtvVendorTitle = ViewBindings.findChildViewById(rootView, id);
            if (textCtvVendorTitle == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException at this cast.
            return new VendorTitleBinding((ConstraintLayout) rootView, textCtvVendorTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the TV vendor detail arrow link layout: a LinearLayout root containing one
 * link text view. inflate builds the layout detached, adds it to the parent on request, and passes
 * the root to bind. bind finds the link text below the root or throws a NullPointerException
 * naming the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DidomiHolderTvVendorDetailArrowLinkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView linkText;

    private DidomiHolderTvVendorDetailArrowLinkBinding(@NonNull LinearLayout rootView,
            @NonNull TextView linkText) {
        this.rootView = rootView;
        this.linkText = linkText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvVendorDetailArrowLinkBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root; adding it afterwards needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_arrow_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvVendorDetailArrowLinkBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.text_ctv_vendor_detail_arrow_link;
            // Assignment casts the lookup result to TextView; a different view type under this id
            // throws ClassCastException.
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout.
            return new DidomiHolderTvVendorDetailArrowLinkBinding((LinearLayout) rootView,
                    linkText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

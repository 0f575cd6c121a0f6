/*
 * Wraps the TV vendor description layout, a lone TextView root with no children to look up;
 * inflate builds it and bind checks and casts the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DidomiHolderTvVendorDescriptionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private DidomiHolderTvVendorDescriptionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvVendorDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvVendorDescriptionBinding bind(@NonNull View rootView) {
        // A null root raises NullPointerException with the message rootView, since no child lookup
        // would reach it first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a TextView, otherwise ClassCastException is thrown.
        return new DidomiHolderTvVendorDescriptionBinding((TextView) rootView);
    }
}

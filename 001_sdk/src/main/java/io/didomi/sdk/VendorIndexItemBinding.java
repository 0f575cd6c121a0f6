/*
 * Wraps the didomi_holder_vendor_index_item layout, whose root is a single TextView that serves as
 * the index text. inflate creates it and delegates to bind, and no child lookups are needed.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class VendorIndexItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView indexView;

    private VendorIndexItemBinding(@NonNull TextView rootView, @NonNull TextView indexView) {
        this.rootView = rootView;
        this.indexView = indexView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @NonNull
    public static VendorIndexItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by hand below, so attachToParent true requires a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_vendor_index_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static VendorIndexItemBinding bind(@NonNull View rootView) {
        // A null root would pass both casts and be stored, so it is rejected here with a message
        // naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // indexView and rootView refer to the same TextView object; a root of another type throws
        // ClassCastException here.
        TextView indexView = (TextView) rootView;
        return new VendorIndexItemBinding((TextView) rootView, indexView);
    }
}

/*
 * Binds a TV vendor section layout whose root is itself a TextView, so there are no children to
 * find. inflate creates it detached, optionally attaches it and passes it to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvVendorSectionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private TvVendorSectionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorSectionBinding bind(@NonNull View rootView) {
        // Null is rejected here because the annotation is not checked at run time. A non-null root
        // that is not a TextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvVendorSectionBinding((TextView) rootView);
    }
}

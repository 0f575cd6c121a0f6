/*
 * Wraps the root of the TV vendor header layout without looking up any children. inflate creates
 * it detached, attaches it on request, and bind stores the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvVendorHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvVendorHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorHeaderBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not checked at run time, so a null root is turned into an
        // exception naming the parameter here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvVendorHeaderBinding(rootView);
    }
}

/*
 * Wraps the root of the TV purpose header layout, with no child views looked up. inflate builds it
 * detached, optionally attaches it, and bind keeps the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvPurposeHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TvPurposeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvPurposeHeaderBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null at run time, so a null root fails here with an
        // exception naming rootView instead of producing a binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvPurposeHeaderBinding(rootView);
    }
}

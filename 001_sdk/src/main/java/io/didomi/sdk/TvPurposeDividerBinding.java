/*
 * Wraps the root of the TV purpose divider layout and does no child lookups. inflate creates the
 * layout detached, attaches it if asked, then bind stores the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeDividerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvPurposeDividerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TvPurposeDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvPurposeDividerBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at run time, so a null root is rejected here
        // with an exception naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvPurposeDividerBinding(rootView);
    }
}

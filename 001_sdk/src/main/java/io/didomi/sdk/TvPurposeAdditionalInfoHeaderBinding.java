/*
 * Wraps the TV purpose additional info header root as a plain View with no child references.
 * inflate builds it detached, optionally attaches it, and passes it to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeAdditionalInfoHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvPurposeAdditionalInfoHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TvPurposeAdditionalInfoHeaderBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater does not attach. addView does that when attachToParent is true, and a null
        // parent then throws.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_header, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvPurposeAdditionalInfoHeaderBinding bind(@NonNull View rootView) {
        // The root is stored as a View with no cast, so any non-null view is accepted.
        if (rootView != null) {
            return new TvPurposeAdditionalInfoHeaderBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }
}

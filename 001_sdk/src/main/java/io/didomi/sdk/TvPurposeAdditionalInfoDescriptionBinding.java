/*
 * Wraps a layout whose root is itself a TextView, so the binding holds that single view. inflate
 * builds it detached, attaches it only on request, and passes it to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeAdditionalInfoDescriptionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private TvPurposeAdditionalInfoDescriptionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public TextView getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static TvPurposeAdditionalInfoDescriptionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // addView below is the only attachment. When attachToParent is true, parent must not be
        // null.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_description, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvPurposeAdditionalInfoDescriptionBinding bind(@NonNull View rootView) {
        // Any non-null root is cast to TextView, so a root of another type throws
        // ClassCastException.
        if (rootView != null) {
            return new TvPurposeAdditionalInfoDescriptionBinding((TextView) rootView);
        }
        throw new NullPointerException("rootView");
    }
}

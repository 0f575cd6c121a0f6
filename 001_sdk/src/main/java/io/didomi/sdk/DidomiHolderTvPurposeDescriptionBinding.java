/*
 * Wraps the TV purpose description layout, a lone TextView root with no children to find; inflate
 * builds it and bind checks it for null and casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DidomiHolderTvPurposeDescriptionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private DidomiHolderTvPurposeDescriptionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvPurposeDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvPurposeDescriptionBinding bind(@NonNull View rootView) {
        // Without a child lookup, null is caught here and reported as a NullPointerException with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root other than a TextView throws ClassCastException.
        return new DidomiHolderTvPurposeDescriptionBinding((TextView) rootView);
    }
}

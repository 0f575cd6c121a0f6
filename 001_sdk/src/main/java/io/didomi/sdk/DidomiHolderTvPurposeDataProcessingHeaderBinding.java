/*
 * Wraps the TV purpose data processing header layout, whose root is a single TextView with no
 * children to look up; inflate builds it and bind checks and casts the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DidomiHolderTvPurposeDataProcessingHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private DidomiHolderTvPurposeDataProcessingHeaderBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvPurposeDataProcessingHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_data_processing_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvPurposeDataProcessingHeaderBinding bind(@NonNull View rootView) {
        // There is no child lookup to fail first, so null is checked directly and reported with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException.
        return new DidomiHolderTvPurposeDataProcessingHeaderBinding((TextView) rootView);
    }
}

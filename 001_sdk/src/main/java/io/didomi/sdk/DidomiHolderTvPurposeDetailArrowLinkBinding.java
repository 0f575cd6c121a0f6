/*
 * Wraps the TV purpose detail arrow link layout, whose root is itself a Button; inflate builds it
 * and bind checks the root for null and casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DidomiHolderTvPurposeDetailArrowLinkBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    /**
     * Same object as rootView; the layout's only view is the button, so both getRoot and this
     * field return it.
     */
    @NonNull
    public final Button button;

    private DidomiHolderTvPurposeDetailArrowLinkBinding(@NonNull Button rootView,
            @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvPurposeDetailArrowLinkBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_arrow_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvPurposeDetailArrowLinkBinding bind(@NonNull View rootView) {
        // null is reported with the message rootView, as no lookup exists to fail first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a Button throws ClassCastException.
        Button button = (Button) rootView;
        return new DidomiHolderTvPurposeDetailArrowLinkBinding(button, button);
    }
}

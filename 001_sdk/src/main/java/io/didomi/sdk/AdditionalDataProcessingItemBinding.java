/*
 * Wraps a layout whose root is itself a button, so the binding holds that single AppCompatButton
 * and no child views. inflate builds the view detached, adds it to the parent only when asked, and
 * then passes it to bind, which wraps the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class AdditionalDataProcessingItemBinding implements ViewBinding {
    @NonNull
    private final AppCompatButton rootView;

    private AdditionalDataProcessingItemBinding(@NonNull AppCompatButton rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public AppCompatButton getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static AdditionalDataProcessingItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches the view itself; attaching happens once, in addView below.
        // When attachToParent is true, parent must not be null, or addView throws.
        View inflatedView = inflater.inflate(R.layout.didomi_view_additional_data_processing_item, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static AdditionalDataProcessingItemBinding bind(@NonNull View rootView) {
        // Any non-null root is cast to AppCompatButton, so a layout with a different root type
        // fails here with a ClassCastException.
        if (rootView != null) {
            return new AdditionalDataProcessingItemBinding((AppCompatButton) rootView);
        }
        throw new NullPointerException("rootView");
    }
}

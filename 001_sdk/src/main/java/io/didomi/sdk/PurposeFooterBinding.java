/*
 * Wraps the didomi_holder_purpose_footer layout, whose root is itself an AppCompatButton. The
 * binding therefore holds no child views, and bind performs no id lookups; inflate creates the
 * view and delegates to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class PurposeFooterBinding implements ViewBinding {
    @NonNull
    private final AppCompatButton rootView;

    private PurposeFooterBinding(@NonNull AppCompatButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public AppCompatButton getRootView() {
        return rootView;
    }

    @NonNull
    public static PurposeFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by hand below, so attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_purpose_footer, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeFooterBinding bind(@NonNull View rootView) {
        // A null root would pass the cast unchanged and be stored, so it is rejected here with a
        // message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than AppCompatButton throws ClassCastException.
        return new PurposeFooterBinding((AppCompatButton) rootView);
    }
}

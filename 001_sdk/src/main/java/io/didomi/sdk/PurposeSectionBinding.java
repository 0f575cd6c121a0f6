/*
 * Wraps the didomi_holder_tv_purpose_section layout, whose root is a single TextView with no bound
 * children; inflate creates it and bind casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PurposeSectionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private PurposeSectionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @NonNull
    public static PurposeSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by hand below, so attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_tv_purpose_section, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeSectionBinding bind(@NonNull View rootView) {
        // A null root would pass the cast and be stored, so it is rejected here; a root that is
        // not a TextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PurposeSectionBinding((TextView) rootView);
    }
}

/*
 * Wraps the TV footer layout root as a plain View and keeps no child references. inflate builds it
 * detached, attaches it only on request, and passes it to bind, which wraps the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvFooterBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TvFooterBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is left to addView below. A true attachToParent needs a non-null parent.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_footer, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvFooterBinding bind(@NonNull View rootView) {
        // The root is kept as a View, so there is no cast, and any non-null view is accepted.
        if (rootView != null) {
            return new TvFooterBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }
}

/*
 * Wraps the TV user information header root as a plain View with no child references. inflate
 * creates it detached, attaches it only when asked, and passes it to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvUserInformationHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private TvUserInformationHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TvUserInformationHeaderBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attachment is done once, by addView, and requires a non-null parent when attachToParent
        // is true.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_user_information_header, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvUserInformationHeaderBinding bind(@NonNull View rootView) {
        // No cast is applied, so any non-null root view is accepted.
        if (rootView != null) {
            return new TvUserInformationHeaderBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }
}

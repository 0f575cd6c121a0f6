/*
 * Holds typed references to the mobile header layout's FrameLayout root, its logo image and its
 * title text. inflate inflates without attaching, adds the root to the parent when asked, then
 * calls bind. bind requires both children and throws a NullPointerException naming the first ID it
 * could not find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed view references for didomi_view_mobile_header, the content of view.mobile.HeaderView.
 */
public final class HeaderViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageHeaderLogo;

    @NonNull
    public final TextView textHeaderTitle;

    private HeaderViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageHeaderLogo,
            @NonNull TextView textHeaderTitle) {
        this.rootView = rootView;
        this.imageHeaderLogo = imageHeaderLogo;
        this.textHeaderTitle = textHeaderTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value, so bind receives the header
        // root itself rather than the parent.
        View rootView = inflater.inflate(R.layout.didomi_view_mobile_header, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static HeaderViewBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up. If the logo is found but the title is missing, the
        // error names text_header_title.
        int id = R.id.image_header_logo;
        ImageView imageHeaderLogo = ViewBindings.findChildViewById(rootView, id);
        if (imageHeaderLogo != null) {
            id = R.id.text_header_title;
            TextView textHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (textHeaderTitle != null) {
                // The root is cast to FrameLayout, so a layout with any other root type fails here
                // with ClassCastException.
                return new HeaderViewBinding((FrameLayout) rootView, imageHeaderLogo, textHeaderTitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the header layout: a FrameLayout root with a logo image and a title text.
 * bind looks up the logo then the title below the root and builds the holder when both are
 * present; a missing one raises a NullPointerException naming its id. inflate builds the layout
 * and passes the root to bind.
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

public final class DidomiViewHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView title;

    private DidomiViewHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
                                    @NonNull TextView title) {
        this.rootView = rootView;
        this.logo = logo;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind receives the layout root; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.didomi_view_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiViewHeaderBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.image_header_logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.text_header_title;
            // Reached only when the logo exists, so a failure here reports text_header_title.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout, otherwise ClassCastException is thrown.
            return new DidomiViewHeaderBinding((FrameLayout) rootView, logo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

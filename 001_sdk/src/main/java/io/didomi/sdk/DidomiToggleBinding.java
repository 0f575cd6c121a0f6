/*
 * Holds typed references to the toggle layout's root container, its background view and its thumb
 * image. inflate always inflates without attaching, adds the root to the parent itself when asked,
 * and passes the root to bind. bind looks up each required child by ID, one after another, and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed view references for didomi_view_toggle, whose root is the toggle container.
 */
public final class DidomiToggleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout toggleContainer;

    @NonNull
    public final View toggleBackground;

    @NonNull
    public final ImageView toggleThumb;

    private DidomiToggleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout toggleContainer,
            @NonNull View toggleBackground, @NonNull ImageView toggleThumb) {
        this.rootView = rootView;
        this.toggleContainer = toggleContainer;
        this.toggleBackground = toggleBackground;
        this.toggleThumb = toggleThumb;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiToggleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent set to false returns the inflated root rather than the
        // parent, and bind needs that root.
        View rootView = inflater.inflate(R.layout.didomi_view_toggle, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static DidomiToggleBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on failure it holds the missing one. For
        // example, if the background is found but the thumb is not, the message names
        // toggle_thumb.
        int id = R.id.toggle_background;
        View toggleBackground = ViewBindings.findChildViewById(rootView, id);
        if (toggleBackground != null) {
            id = R.id.toggle_thumb;
            ImageView toggleThumb = ViewBindings.findChildViewById(rootView, id);
            if (toggleThumb != null) {
                // The root must be a FrameLayout or the cast throws ClassCastException. The same
                // object serves as both rootView and toggleContainer.
                FrameLayout toggleContainer = (FrameLayout) rootView;
                return new DidomiToggleBinding((FrameLayout) rootView, toggleContainer,
                        toggleBackground, toggleThumb);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

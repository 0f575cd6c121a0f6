/*
 * Gives typed access to the views of the TV preferences dialog layout: two frame containers, an
 * included menu wrapped in its own binding, and a background view. inflate builds the layout and
 * passes its root to bind. bind looks each child up below that root in a fixed order and builds
 * the holder only when all four are found. The first lookup that returns null ends the search with
 * a NullPointerException carrying the resource name of the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DidomiActivityTvPreferencesDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout primaryContainer;
    @NonNull
    public final FrameLayout secondaryContainer;
    @NonNull
    public final CtvPreferencesBinding menu;
    @NonNull
    public final View background;

    private DidomiActivityTvPreferencesDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout primaryContainer, @NonNull FrameLayout secondaryContainer,
            @NonNull CtvPreferencesBinding menu, @NonNull View background) {
        this.rootView = rootView;
        this.primaryContainer = primaryContainer;
        this.secondaryContainer = secondaryContainer;
        this.menu = menu;
        this.background = background;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiActivityTvPreferencesDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the returned root is not in any
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DidomiActivityTvPreferencesDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root rather than the parent, which
        // is what bind must receive; attaching happens separately below.
        View root = inflater.inflate(R.layout.didomi_activity_tv_preferences_dialog, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiActivityTvPreferencesDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.container_ctv_preferences_primary;
            FrameLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
            if (primaryContainer == null) {
                break missingId;
            }

            id = R.id.container_ctv_preferences_secondary;
            FrameLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondaryContainer == null) {
                break missingId;
            }

            id = R.id.include_ctv_preferences_menu;
            View menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }
            // The menu is bound before the background is looked up, so an exception from
            // CtvPreferencesBinding.bind stops binding before the background check.
            CtvPreferencesBinding binding_menu = CtvPreferencesBinding.bind(menu);

            id = R.id.view_ctv_preferences_background;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new DidomiActivityTvPreferencesDialogBinding((ConstraintLayout) rootView,
                    primaryContainer, secondaryContainer, binding_menu, background);
        }
        // Reached only through a break, with id left at the lookup that failed: a layout lacking
        // only the secondary container reports container_ctv_preferences_secondary.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

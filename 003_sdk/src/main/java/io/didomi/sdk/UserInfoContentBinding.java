package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * This class will allow binding views in the content section in the user information section
 */
public final class UserInfoContentBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView: the layout's root is itself the TextView.
     */
    @NonNull
    public final TextView contentText;

    private UserInfoContentBinding(
            @NonNull TextView rootView,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflate the views
     *
     * @param inflater layout inflater
     * @param parent parent
     * @param attachToParent flag for whether attach to parent
     * @return binding
     */
    @NonNull
    public static UserInfoContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind gets the inflated view, not the parent. Attaching
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.didomi_view_user_info_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the view
     *
     * @param rootView root view
     * @return binding
     */
    @NonNull
    public static UserInfoContentBinding bind(@NonNull View rootView) {
        // A null root would otherwise pass the casts and produce a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout root must be a TextView, or this cast throws ClassCastException.
        TextView contentText = (TextView) rootView;

        return new UserInfoContentBinding((TextView) rootView, contentText);
    }
}

/*
 * Binds the user info content layout, whose root is a single TextView. inflate builds it detached,
 * attaches it on request and calls bind, which checks for null and casts the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class UserInfoContentBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as the root; the binding exposes the one TextView both through getRoot and
     * through this field.
     */
    @NonNull
    public final TextView textView;

    private UserInfoContentBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInfoContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_view_user_info_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoContentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView textView = (TextView) rootView;

        return new UserInfoContentBinding((TextView) rootView, textView);
    }
}

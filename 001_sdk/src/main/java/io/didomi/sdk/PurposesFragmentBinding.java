/*
 * Binds the didomi_fragment_purposes layout. Its ConstraintLayout root holds a close button, a
 * HeaderView, a RecyclerView, a PurposesFooterView, a scroll indicator TextView and a bottom
 * divider. inflate builds the tree and delegates to bind, which resolves the six children in a
 * fixed order and stops at the first one absent. Any binding returned has all public fields set;
 * otherwise a NullPointerException names the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposesFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Plain View type, so the divider id may refer to any kind of view.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final PurposesFooterView footerView;

    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final RecyclerView listView;

    /**
     * Must be a TextView or subclass in the layout, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final TextView scrollIndicator;

    /**
     * Parameter order (close, header, list, footer, indicator, divider) matches lookup order, not
     * field order; bind relies on that sequence.
     */
    private PurposesFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
            @NonNull RecyclerView listView, @NonNull PurposesFooterView footerView,
            @NonNull TextView scrollIndicator, @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.headerView = headerView;
        this.listView = listView;
        this.footerView = footerView;
        this.scrollIndicator = scrollIndicator;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PurposesFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand below, so attachToParent true requires a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_fragment_purposes, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposesFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The first failed lookup breaks out with id still set to it; e.g. if only the scroll
        // indicator is missing, the message names text_purposes_scroll_indicator.
        missingId: {
            id = R.id.button_purposes_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_purposes;
            HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.list_purposes;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The view under save_purposes must be a PurposesFooterView or subclass.
            id = R.id.save_purposes;
            PurposesFooterView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.text_purposes_scroll_indicator;
            TextView scrollIndicator = ViewBindings.findChildViewById(rootView, id);
            if (scrollIndicator == null) {
                break missingId;
            }

            id = R.id.view_purposes_bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PurposesFragmentBinding((ConstraintLayout) rootView, closeButton,
                    headerView, listView, footerView, scrollIndicator, bottomDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

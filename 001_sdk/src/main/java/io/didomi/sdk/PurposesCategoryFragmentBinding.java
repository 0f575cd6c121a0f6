/*
 * Binds the didomi_fragment_purposes_category layout, a ConstraintLayout root holding a close
 * button, a HeaderView, a RecyclerView, a PurposesFooterView and a divider. inflate creates the
 * tree and delegates to bind. bind resolves the five children in a fixed order and fails fast on
 * the first one missing, so any binding returned has every public field set. Otherwise the
 * exception names the id that was not found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposesCategoryFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton closeButton;

    /**
     * Typed as plain View, so any view type under the divider id is accepted without a cast
     * failure.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final PurposesFooterView footerView;

    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final RecyclerView listView;

    /**
     * Parameters follow lookup order (close, header, list, footer, divider) rather than field
     * declaration order; bind passes them in exactly this sequence.
     */
    private PurposesCategoryFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
            @NonNull RecyclerView listView, @NonNull PurposesFooterView footerView,
            @NonNull View dividerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.headerView = headerView;
        this.listView = listView;
        this.footerView = footerView;
        this.dividerView = dividerView;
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
    public static PurposesCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand below, so attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_fragment_purposes_category, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposesCategoryFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup; e.g. if the header is present but the RecyclerView is
        // absent, id equals list_purposes_category when the block is left.
        missingId: {
            id = R.id.button_purposes_category_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_purposes_category;
            HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.list_purposes_category;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The view under save_purposes_category must be a PurposesFooterView or subclass, or
            // the assignment throws ClassCastException.
            id = R.id.save_purposes_category;
            PurposesFooterView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.view_purpose_category_bottom_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new PurposesCategoryFragmentBinding((ConstraintLayout) rootView, closeButton,
                    headerView, listView, footerView, dividerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the TV purpose category screen: a RecyclerView inside a KeyInterceptFrameLayout root.
 * inflate creates the layout detached, attaches it only when asked, and hands it to bind. bind
 * fails with a named exception if the list is absent.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout;

public final class PurposeCategoryBinding implements ViewBinding {
    @NonNull
    private final KeyInterceptFrameLayout rootView;

    @NonNull
    public final RecyclerView listCtvPurposeCategory;

    /**
     * root refers to the same object as rootView, because bind passes the one root view for both.
     * Reading root or calling getRootView gives the same layout.
     */
    @NonNull
    public final KeyInterceptFrameLayout root;

    private PurposeCategoryBinding(
        @NonNull KeyInterceptFrameLayout rootView,
        @NonNull RecyclerView listCtvPurposeCategory,
        @NonNull KeyInterceptFrameLayout root
    ) {
        this.rootView = rootView;
        this.listCtvPurposeCategory = listCtvPurposeCategory;
        this.root = root;
    }

    @NonNull
    public KeyInterceptFrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static PurposeCategoryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attachment is left to addView below. A true attachToParent with a null parent throws
        // there.
        View inflatedView = inflater.inflate(R.layout.didomi_fragment_tv_purpose_category, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static PurposeCategoryBinding bind(@NonNull View rootView) {
        int id = R.id.list_ctv_purpose_category;
        RecyclerView listCtvPurposeCategory = ViewBindings.findChildViewById(rootView, id);
        if (listCtvPurposeCategory != null) {
            // The root is cast to KeyInterceptFrameLayout for both arguments. A layout with
            // another root type throws ClassCastException.
            return new PurposeCategoryBinding((KeyInterceptFrameLayout) rootView, listCtvPurposeCategory, (KeyInterceptFrameLayout) rootView);
        }
        // Reached only when the list is missing. The message then names list_ctv_purpose_category.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

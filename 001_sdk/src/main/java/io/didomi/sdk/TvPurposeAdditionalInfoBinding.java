/*
 * Binds the TV purpose additional info screen: a RecyclerView inside a KeyInterceptFrameLayout
 * root. inflate creates the layout detached, optionally attaches it, and calls bind. bind returns
 * a binding only when the list is found and otherwise throws with its resource name.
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

public final class TvPurposeAdditionalInfoBinding implements ViewBinding {
    @NonNull
    private final KeyInterceptFrameLayout rootView;

    @NonNull
    public final RecyclerView listCtvPurposeAdditionalInfo;

    /**
     * root is the same object as rootView, because bind passes the single root view for both. root
     * and getRootView return the same layout.
     */
    @NonNull
    public final KeyInterceptFrameLayout root;

    private TvPurposeAdditionalInfoBinding(
        @NonNull KeyInterceptFrameLayout rootView,
        @NonNull RecyclerView listCtvPurposeAdditionalInfo,
        @NonNull KeyInterceptFrameLayout root
    ) {
        this.rootView = rootView;
        this.listCtvPurposeAdditionalInfo = listCtvPurposeAdditionalInfo;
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
    public static TvPurposeAdditionalInfoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater does not attach. addView does that when attachToParent is true, and it
        // requires a non-null parent.
        View inflatedView = inflater.inflate(R.layout.didomi_fragment_tv_purpose_additional_info, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvPurposeAdditionalInfoBinding bind(@NonNull View rootView) {
        int id = R.id.list_ctv_purpose_additional_info;
        RecyclerView listCtvPurposeAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
        if (listCtvPurposeAdditionalInfo != null) {
            // Both arguments come from one cast to KeyInterceptFrameLayout, which throws
            // ClassCastException if the root has another type.
            return new TvPurposeAdditionalInfoBinding((KeyInterceptFrameLayout) rootView, listCtvPurposeAdditionalInfo, (KeyInterceptFrameLayout) rootView);
        }
        // Reached only when the list is absent, so the message names
        // list_ctv_purpose_additional_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

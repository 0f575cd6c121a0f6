/*
 * Gives typed access to the TV SDK storage disclosure layout: the ConstraintLayout root, exposed
 * again as container, and three text views. inflate builds the layout and hands its root to bind.
 * bind takes the container by cast and then finds the description, list and title text views below
 * the root in that order. The first missing one ends the search with a NullPointerException that
 * names its id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DidomiFragmentTvSdkStorageDisclosureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView listText;
    @NonNull
    public final TextView titleText;

    private DidomiFragmentTvSdkStorageDisclosureBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView descriptionText,
            @NonNull TextView listText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.descriptionText = descriptionText;
        this.listText = listText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiFragmentTvSdkStorageDisclosureBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back rather than the parent; with
        // attachToParent true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_sdk_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiFragmentTvSdkStorageDisclosureBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            // findChildViewById searches only below the root, so the container, which is the root
            // itself, is taken by cast; getRoot and container therefore return the same object.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.text_ctv_sdk_storage_disclosure_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.text_ctv_sdk_storage_disclosure_list;
            TextView listText = ViewBindings.findChildViewById(rootView, id);
            if (listText == null) {
                break missingId;
            }

            id = R.id.text_ctv_sdk_storage_disclosure_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new DidomiFragmentTvSdkStorageDisclosureBinding((ConstraintLayout) rootView,
                    container, descriptionText, listText, titleText);
        }
        // Because lookups run in order, a layout lacking both list and title reports
        // text_ctv_sdk_storage_disclosure_list, the first to fail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

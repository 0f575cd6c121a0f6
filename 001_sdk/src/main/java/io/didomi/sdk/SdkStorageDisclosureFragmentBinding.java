/*
 * Binds the didomi_fragment_sdk_storage_disclosure layout. Its ConstraintLayout root holds a close
 * button, a HeaderView, description and title TextViews, and a LinearLayout used as a list
 * container. inflate creates the tree and hands it to bind, which resolves the five children in a
 * fixed order and stops at the first one absent. A returned binding always has every public field
 * set; otherwise the exception names the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class SdkStorageDisclosureFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final HeaderView headerView;

    /**
     * A LinearLayout rather than a RecyclerView, so rows are added to it directly as child views.
     */
    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final TextView titleView;

    /**
     * Parameter order (close, header, description, title, list) follows lookup order, not field
     * order; bind passes them in this sequence.
     */
    private SdkStorageDisclosureFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
            @NonNull TextView descriptionView, @NonNull TextView titleView,
            @NonNull LinearLayout listContainer) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.headerView = headerView;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
        this.listContainer = listContainer;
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
    public static SdkStorageDisclosureFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by hand below, so attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_fragment_sdk_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SdkStorageDisclosureFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after a break it names the first missing view,
        // e.g. text_sdk_storage_title when only the title is absent.
        missingId: {
            id = R.id.button_sdk_storage_header_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_sdk_storage;
            HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.text_sdk_storage_description;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.text_sdk_storage_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.view_sdk_storage_list;
            // The view under this id must be a LinearLayout or subclass, or the assignment throws
            // ClassCastException.
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new SdkStorageDisclosureFragmentBinding((ConstraintLayout) rootView, closeButton,
                    headerView, descriptionView, titleView, listContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the device storage disclosure screen: a close button, a header, next
 * and previous buttons, a container for the selected disclosure and a bottom divider, all under a
 * ConstraintLayout root. inflate creates the layout detached, attaches it only on request and then
 * calls bind, so both ways in go through the same lookup. bind resolves each child by ID in a
 * fixed order and either returns a complete binding or throws, so no field of a built binding is
 * null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class DeviceStorageFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final HeaderView header;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button previousButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final View divider;

    private DeviceStorageFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull HeaderView header, @NonNull Button nextButton, @NonNull Button previousButton, @NonNull FrameLayout selectedDisclosureContainer, @NonNull View viewDisclosuresBottomDivider) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.header = header;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        // The container and divider fields take their values from parameters named after the
        // layout IDs, so the field names differ from the ID names.
        this.container = selectedDisclosureContainer;
        this.divider = viewDisclosuresBottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DeviceStorageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view as the layout root; with attachToParent true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.didomi_fragment_device_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceStorageFragmentBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // id is set before each lookup so the error reports the first missing child in this
            // order. For example, if the close button is found but the header is not, id still
            // holds R.id.disclosure_header when the block is left.
            id = R.id.button_disclosure_header_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.disclosure_header;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.disclosure_next;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.disclosure_previous;
            Button previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = R.id.selected_disclosure_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.view_disclosures_bottom_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child is found, so a root of
            // another type throws ClassCastException here.
            return new DeviceStorageFragmentBinding((ConstraintLayout) rootView, closeButton, header, nextButton, previousButton, container, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

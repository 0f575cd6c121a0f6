/*
 * Gives typed access to the TV vendor data layout: a ConstraintLayout root, exposed again as
 * container, with a read-more button, a divider, a view stub and four text views. bind looks the
 * seven children up below the root in a fixed order, takes the container by cast partway through,
 * and builds the holder only when every lookup succeeds. The first failed lookup leaves id on that
 * view and ends in a NullPointerException naming it. inflate builds the layout and passes its root
 * to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DidomiFragmentTvVendorDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button readMoreButton;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout container;
    /**
     * Refers to the ViewStub found at bind time; ViewStub.inflate replaces the stub in its parent,
     * and this field keeps pointing at the stub object.
     */
    @NonNull
    public final ViewStub stub;
    @NonNull
    public final TextView iabTcfTagText;
    @NonNull
    public final TextView purposesText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    private DidomiFragmentTvVendorDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button readMoreButton, @NonNull View divider,
            @NonNull ConstraintLayout container, @NonNull ViewStub stub,
            @NonNull TextView iabTcfTagText, @NonNull TextView purposesText,
            @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.readMoreButton = readMoreButton;
        this.divider = divider;
        this.container = container;
        this.stub = stub;
        this.iabTcfTagText = iabTcfTagText;
        this.purposesText = purposesText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiFragmentTvVendorDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root for bind; attaching afterwards needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiFragmentTvVendorDataBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.button_ctv_vendor_data_read_more;
            // findChildViewById is generic, so the assignment casts its result; a view of another
            // type under this id throws ClassCastException.
            Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (readMoreButton == null) {
                break missingId;
            }

            id = R.id.divider_ctv_vendor_data;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The container is the root itself, which findChildViewById never matches. A root that
            // is not a ConstraintLayout throws ClassCastException here, before the stub and text
            // lookups.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.stub_ctv_vendor_data;
            ViewStub stub = ViewBindings.findChildViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_iabtcf_tag;
            TextView iabTcfTagText = ViewBindings.findChildViewById(rootView, id);
            if (iabTcfTagText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_purposes;
            TextView purposesText = ViewBindings.findChildViewById(rootView, id);
            if (purposesText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // container and rootView receive the same object.
            return new DidomiFragmentTvVendorDataBinding((ConstraintLayout) rootView, readMoreButton,
                    divider, container, stub, iabTcfTagText, purposesText, subtitleText, titleText);
        }
        // A layout missing only the title leaves id at text_ctv_vendor_data_title; a layout
        // missing both the divider and the stub reports the divider, which is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the didomi_holder_vendors_bulk_action layout: a LinearLayout root holding a text view and
 * a DidomiToggle. inflate() creates the layout, optionally attaches it, and passes the root to
 * bind(). bind() finds the text and the toggle by id and throws naming the first missing one, so
 * both fields are always set on a returned binding.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class VendorsBulkActionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textVendorsBulkAction;

    /**
     * Typed as DidomiToggle, so the view with this id must be that class or a subclass; otherwise
     * the assignment in bind() fails with ClassCastException.
     */
    @NonNull
    public final DidomiToggle toggleVendorsBulkAction;

    private VendorsBulkActionBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView textVendorsBulkAction,
        @NonNull DidomiToggle toggleVendorsBulkAction
    ) {
        this.rootView = rootView;
        this.textVendorsBulkAction = textVendorsBulkAction;
        this.toggleVendorsBulkAction = toggleVendorsBulkAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VendorsBulkActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params without attaching it. When attachToParent is
        // true, the view is added below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_vendors_bulk_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorsBulkActionBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            id = R.id.text_vendors_bulk_action;
            TextView textVendorsBulkAction = ViewBindings.findChildViewById(rootView, id);
            if (textVendorsBulkAction == null) {
                break missingId;
            }

            id = R.id.toggle_vendors_bulk_action;
            DidomiToggle toggleVendorsBulkAction = ViewBindings.findChildViewById(rootView, id);
            if (toggleVendorsBulkAction == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children are found.
            return new VendorsBulkActionBinding((LinearLayout) rootView, textVendorsBulkAction,
                toggleVendorsBulkAction);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

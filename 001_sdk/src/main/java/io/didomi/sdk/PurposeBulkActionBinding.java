/*
 * Binds the didomi_holder_purpose_bulk_action layout. inflate builds the view tree and hands it to
 * bind, which looks up a DidomiToggle and a label TextView by id. bind then wraps them with the
 * LinearLayout root in an immutable holder. Callers get either a binding with every field set or
 * an exception naming the first view that was not found.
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

public final class PurposeBulkActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DidomiToggle switchHolderPurposeBulk;

    @NonNull
    public final TextView textHolderPurposeBulkLabel;

    private PurposeBulkActionBinding(@NonNull LinearLayout rootView,
            @NonNull DidomiToggle switchHolderPurposeBulk,
            @NonNull TextView textHolderPurposeBulkLabel) {
        this.rootView = rootView;
        this.switchHolderPurposeBulk = switchHolderPurposeBulk;
        this.textHolderPurposeBulkLabel = textHolderPurposeBulkLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PurposeBulkActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater derive LayoutParams from the
        // parent without adding the view; attaching is done by hand below, so attachToParent true
        // requires a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_purpose_bulk_action, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeBulkActionBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup being tried, so after a break it names the first absent view;
        // a layout lacking only the label reports text_holder_purpose_bulk_label.
        missingId: {
            id = R.id.switch_holder_purpose_bulk;
            DidomiToggle switchHolderPurposeBulk = ViewBindings.findChildViewById(rootView, id);
            if (switchHolderPurposeBulk == null) {
                break missingId;
            }

            id = R.id.text_holder_purpose_bulk_label;
            TextView textHolderPurposeBulkLabel = ViewBindings.findChildViewById(rootView, id);
            if (textHolderPurposeBulkLabel == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new PurposeBulkActionBinding((LinearLayout) rootView, switchHolderPurposeBulk,
                    textHolderPurposeBulkLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

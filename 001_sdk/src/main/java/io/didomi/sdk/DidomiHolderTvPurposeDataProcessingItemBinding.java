/*
 * Gives typed access to the TV purpose data processing item layout: a LinearLayout root holding
 * one text view. inflate builds the layout without attaching, optionally adds it to the parent,
 * and passes the root to bind. bind requires the item text view below the root or throws a
 * NullPointerException naming its id.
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

public final class DidomiHolderTvPurposeDataProcessingItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemText;

    private DidomiHolderTvPurposeDataProcessingItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView itemText) {
        this.rootView = rootView;
        this.itemText = itemText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvPurposeDataProcessingItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_data_processing_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvPurposeDataProcessingItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.text_ctv_purpose_data_processing_item;
            // The result is cast to TextView on assignment; a view of another type with this id
            // throws ClassCastException.
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new DidomiHolderTvPurposeDataProcessingItemBinding((LinearLayout) rootView,
                    itemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

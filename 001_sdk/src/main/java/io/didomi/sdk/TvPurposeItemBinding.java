/*
 * Binds one TV purpose list row: a LinearLayout root holding a title and a status text. inflate
 * builds the row detached, attaches it if asked, and calls bind. bind looks up both texts and
 * throws, naming the first missing one.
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

public final class TvPurposeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout that getRoot returns.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView title;

    private TvPurposeItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull TextView status, @NonNull TextView title) {
        this.rootView = rootView;
        this.layout = layout;
        this.status = status;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvPurposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the row itself is returned; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvPurposeItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when both texts exist.
            LinearLayout layout = (LinearLayout) rootView;

            // Status is checked before title; with both missing, the error names the status ID.
            id = R.id.text_ctv_purpose_item_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.text_ctv_purpose_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new TvPurposeItemBinding((LinearLayout) rootView, layout, status, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

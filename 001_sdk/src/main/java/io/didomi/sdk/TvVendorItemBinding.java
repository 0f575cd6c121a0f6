/*
 * Binds one TV vendor list row: a LinearLayout root holding an iabtcfTag text, a status text and a
 * title. inflate creates the row detached, attaches it on request and calls bind. bind resolves
 * the three texts by ID and throws, naming the first one absent.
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

public final class TvVendorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Points to the same view as the root; the field is named itemLayout while the constructor
     * parameter is named layout.
     */
    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView iabtcfTag;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView title;

    private TvVendorItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull TextView iabtcfTag, @NonNull TextView status, @NonNull TextView title) {
        this.rootView = rootView;
        this.itemLayout = layout;
        this.iabtcfTag = iabtcfTag;
        this.status = status;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the row view is returned; a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // The cast runs first, so a root of another type fails with ClassCastException before
            // any child is checked.
            LinearLayout layout = (LinearLayout) rootView;

            // The order is tag, status, title. If status and title are both absent, id still holds
            // the status ID when the block is left, so that ID is the one reported.
            id = R.id.text_ctv_vendor_item_iabtcf_tag;
            TextView iabtcfTag = ViewBindings.findChildViewById(rootView, id);
            if (iabtcfTag == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_item_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new TvVendorItemBinding((LinearLayout) rootView, layout, iabtcfTag, status, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

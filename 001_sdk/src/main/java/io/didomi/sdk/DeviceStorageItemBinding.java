/*
 * Binds one device storage disclosure row: a title, a description and a detail indicator image
 * inside a ConstraintLayout root. inflate creates the row detached, optionally adds it to the
 * parent and then defers to bind. bind looks up the three children by ID and throws, naming the
 * first one it cannot find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceStorageItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView description;

    @NonNull
    public final AppCompatImageView detailIndicator;

    @NonNull
    public final TextView title;

    private DeviceStorageItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description, @NonNull AppCompatImageView detailIndicator, @NonNull TextView title) {
        this.root = rootView;
        this.description = description;
        this.detailIndicator = detailIndicator;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DeviceStorageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so the returned view is the row itself;
        // attaching afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_device_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceStorageItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // Lookups run description, detail indicator, then title. If both description and title
            // are absent, the error names the description ID because the block is left at the
            // first failure.
            id = R.id.disclosure_item_description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.disclosure_item_detail_indicator;
            AppCompatImageView detailIndicator = ViewBindings.findChildViewById(rootView, id);
            if (detailIndicator == null) {
                break missingId;
            }

            id = R.id.disclosure_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All three children are non-null here; the root cast throws ClassCastException if the
            // row root is not a ConstraintLayout.
            return new DeviceStorageItemBinding((ConstraintLayout) rootView, description, detailIndicator, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

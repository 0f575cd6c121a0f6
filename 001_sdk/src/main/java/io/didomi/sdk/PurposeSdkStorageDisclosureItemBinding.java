/*
 * Binds the didomi_holder_tv_purpose_sdk_storage_disclosure_item layout. The root LinearLayout is
 * exposed twice, as the private root and as the public container field, and one TextView is looked
 * up by id. inflate builds the tree and delegates to bind, which returns a complete binding or
 * throws naming the missing id.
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

public final class PurposeSdkStorageDisclosureItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerCtvPurposeSdkStorageDisclosureItem;

    @NonNull
    public final TextView textCtvPurposeSdkStorageDisclosureItem;

    private PurposeSdkStorageDisclosureItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerCtvPurposeSdkStorageDisclosureItem,
            @NonNull TextView textCtvPurposeSdkStorageDisclosureItem) {
        this.rootView = rootView;
        this.containerCtvPurposeSdkStorageDisclosureItem = containerCtvPurposeSdkStorageDisclosureItem;
        this.textCtvPurposeSdkStorageDisclosureItem = textCtvPurposeSdkStorageDisclosureItem;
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
    public static PurposeSdkStorageDisclosureItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; the view is attached by hand below, so
        // attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_tv_purpose_sdk_storage_disclosure_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeSdkStorageDisclosureItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is the root view itself, not a child, so this step cannot break out of
            // the block; a root that is not a LinearLayout throws ClassCastException at this cast.
            LinearLayout containerCtvPurposeSdkStorageDisclosureItem = (LinearLayout) rootView;

            // This is the only lookup that can break out, so when the exception is thrown it
            // always reports this text view's id.
            id = R.id.text_ctv_purpose_sdk_storage_disclosure_item;
            TextView textCtvPurposeSdkStorageDisclosureItem = ViewBindings.findChildViewById(rootView, id);
            if (textCtvPurposeSdkStorageDisclosureItem == null) {
                break missingId;
            }

            // The same LinearLayout object fills both rootView and the container field.
            return new PurposeSdkStorageDisclosureItemBinding((LinearLayout) rootView,
                    containerCtvPurposeSdkStorageDisclosureItem, textCtvPurposeSdkStorageDisclosureItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

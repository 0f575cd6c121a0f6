/*
 * Binds the didomi_holder_vendors_header layout: a LinearLayout root with a user-info button and
 * description and title text views. inflate() creates the layout and passes the root to bind().
 * bind() resolves the three children by id in the order button, description, title and throws
 * naming the first one missing, so a returned binding holds no null field.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VendorsHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as AppCompatButton, so the view with this id must be an AppCompatButton or a
     * subclass; any other class makes the assignment in bind() throw ClassCastException.
     */
    @NonNull
    public final AppCompatButton imageButtonVendorsHeaderUserInfo;

    @NonNull
    public final TextView textVendorsHeaderDescription;

    @NonNull
    public final TextView textVendorsHeaderTitle;

    /**
     * Private constructor; instances come only through bind(), after every lookup has succeeded.
     */
    private VendorsHeaderBinding(
        @NonNull LinearLayout rootView,
        @NonNull AppCompatButton imageButtonVendorsHeaderUserInfo,
        @NonNull TextView textVendorsHeaderDescription,
        @NonNull TextView textVendorsHeaderTitle
    ) {
        this.rootView = rootView;
        this.imageButtonVendorsHeaderUserInfo = imageButtonVendorsHeaderUserInfo;
        this.textVendorsHeaderDescription = textVendorsHeaderDescription;
        this.textVendorsHeaderTitle = textVendorsHeaderTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VendorsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only. Attaching is separate, so bind() always
        // receives the inflated root, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_vendors_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorsHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            id = R.id.image_button_vendors_header_user_info;
            AppCompatButton imageButtonVendorsHeaderUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonVendorsHeaderUserInfo == null) {
                break missingId;
            }

            id = R.id.text_vendors_header_description;
            TextView textVendorsHeaderDescription = ViewBindings.findChildViewById(rootView, id);
            if (textVendorsHeaderDescription == null) {
                break missingId;
            }

            id = R.id.text_vendors_header_title;
            TextView textVendorsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (textVendorsHeaderTitle == null) {
                break missingId;
            }

            return new VendorsHeaderBinding((LinearLayout) rootView, imageButtonVendorsHeaderUserInfo,
                textVendorsHeaderDescription, textVendorsHeaderTitle);
        }
        // With both the description and the title missing, only the description id is named, since
        // lookups stop at the first failure.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

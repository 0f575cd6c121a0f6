/*
 * Binds the vendors footer: a save button, a bottom logo image and a subtext inside a LinearLayout
 * root. It has bind but no inflate, so it works on a footer view that is already inflated, as when
 * VendorsFragmentBinding finds the footer inside its own layout and passes it here. bind looks up
 * the three children by ID and throws, naming the first missing one.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VendorsFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final TextView subtext;

    /**
     * Parameter names follow the layout IDs while the fields use other names: buttonSave becomes
     * saveButton, logoBottom becomes logo and text becomes subtext.
     */
    private VendorsFooterBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSave, @NonNull AppCompatImageView logoBottom, @NonNull TextView text) {
        this.root = rootView;
        this.saveButton = buttonSave;
        this.logo = logoBottom;
        this.subtext = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VendorsFooterBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // Lookups go save button, logo, subtext; a missing logo leaves id at
            // vendor_logo_bottom_bar, which the error then names.
            id = R.id.button_save;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.vendor_logo_bottom_bar;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.vendors_subtext;
            TextView subtext = ViewBindings.findChildViewById(rootView, id);
            if (subtext == null) {
                break missingId;
            }

            return new VendorsFooterBinding((LinearLayout) rootView, saveButton, logo, subtext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

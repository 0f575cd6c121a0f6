/*
 * Binds the vendors bottom bar (a save button, a vendor logo and a subtext inside a LinearLayout)
 * to typed fields. bind() takes an already inflated root and looks the three children up by id in
 * order. It returns a binding only if all three are found; otherwise it throws, naming the first
 * missing id.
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

/**
 * This class will allow binding views in the vendors bottom bar
 */
public final class VendorsBottomBarBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it must be a LinearLayout, since bind() casts the root before
     * building the binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final AppCompatImageView vendorLogo;

    @NonNull
    public final TextView vendorsSubtext;

    private VendorsBottomBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button saveButton,
            @NonNull AppCompatImageView vendorLogo,
            @NonNull TextView vendorsSubtext) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.vendorLogo = vendorLogo;
        this.vendorsSubtext = vendorsSubtext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the views
     *
     * @param rootView root view
     * @return binding
     */
    @NonNull
    public static VendorsBottomBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order decides the error: if the save button and the logo are both absent,
            // id stops at button_save and only that name is reported.
            id = R.id.button_save;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.vendor_logo_bottom_bar;
            AppCompatImageView vendorLogo = ViewBindings.findChildViewById(rootView, id);
            if (vendorLogo == null) {
                break missingId;
            }

            id = R.id.vendors_subtext;
            TextView vendorsSubtext = ViewBindings.findChildViewById(rootView, id);
            if (vendorsSubtext == null) {
                break missingId;
            }

            return new VendorsBottomBarBinding((LinearLayout) rootView, saveButton, vendorLogo,
                    vendorsSubtext);
        }
        // The message is built from the resource name of whichever id was being looked up when the
        // block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

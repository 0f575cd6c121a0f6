package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

/**
 * A view binding for the didomi_holder_vendors_item.xml layout file.
 */
public final class VendorsItemBinding implements ViewBinding {
    /**
     * image, text and toggle are all required. An instance exists only when bind found all three.
     */
    public final AppCompatImageView image;

    public final TextView text;

    public final DidomiToggle toggle;

    private final LinearLayout rootLayout;

    /**
     * Order must match the call in bind. Each argument here has a distinct type, so a swap fails
     * to compile.
     */
    private VendorsItemBinding(LinearLayout rootView, AppCompatImageView image,
                               TextView text, DidomiToggle toggle) {
        this.rootLayout = rootView;
        this.image = image;
        this.text = text;
        this.toggle = toggle;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        return this.getRootLayout();
    }

    /**
     * Inflates the view binding class using the layout resource.
     *
     * @param inflater   The inflater to be used to inflate the view
     * @param parent     The view group root to be used as a parent
     * @param attachToParent - States whether the new view should be attached
     *                   to the parent or not.
     * @return The inflated view binding
     */
    public static VendorsItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated unattached so bind receives the LinearLayout root. The parent supplies layout
        // params.
        View view = inflater.inflate(R.layout.didomi_holder_vendors_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return VendorsItemBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static VendorsItemBinding bind(View view) {
        int id;
        // id holds the ID being looked up, so the throw names the first missing child in this
        // order.
        missingId: {
            id = R.id.image_vendor_item;
            AppCompatImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.text_vendor_item;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.toggle_vendor_item;
            DidomiToggle toggle = ViewBindings.findChildViewById(view, id);
            if (toggle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new VendorsItemBinding((LinearLayout) view, image, text, toggle);
        }

        // The message uses the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the didomi_holder_vendors_header.xml layout file.
 */
public final class VendorsHeaderBinding implements ViewBinding {
    /**
     * button, description and title are all required. bind throws before constructing if any one
     * is absent.
     */
    public final AppCompatButton button;

    public final TextView description;

    public final TextView title;

    private final LinearLayout rootLayout;

    /**
     * description and title share a type, so argument order must match the call in bind.
     */
    private VendorsHeaderBinding(LinearLayout rootView, AppCompatButton button,
                                 TextView description, TextView title) {
        this.rootLayout = rootView;
        this.button = button;
        this.description = description;
        this.title = title;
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
    public static VendorsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached so the LinearLayout root is returned, with layout params taken from
        // the parent.
        View view = inflater.inflate(R.layout.didomi_holder_vendors_header, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return VendorsHeaderBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static VendorsHeaderBinding bind(View view) {
        int id;
        // id tracks the lookup in progress, so the first missing child in this order is the one
        // reported.
        missingId: {
            id = R.id.image_button_vendors_header_user_info;
            AppCompatButton button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.text_vendors_header_description;
            TextView description = ViewBindings.findChildViewById(view, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.text_vendors_header_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new VendorsHeaderBinding((LinearLayout) view, button, description, title);
        }

        // The message uses the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

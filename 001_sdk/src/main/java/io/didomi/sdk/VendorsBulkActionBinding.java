package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

/**
 * A view binding for the didomi_holder_vendors_bulk_action.xml layout file.
 */
public final class VendorsBulkActionBinding implements ViewBinding {
    /**
     * Both children are required. bind never builds an instance with either one null.
     */
    public final TextView text;

    public final DidomiToggle toggle;

    private final LinearLayout rootLayout;

    private VendorsBulkActionBinding(LinearLayout rootView, TextView text,
                                     DidomiToggle toggle) {
        this.rootLayout = rootView;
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
     * @param inflater      The inflater to be used to inflate the view
     * @param parent        The view group root to be used as a parent
     * @param attachToRoot - States whether the new view should be attached
     *                      to the parent or not.
     * @return The inflated view binding
     */
    public static VendorsBulkActionBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToRoot) {
        // parent only supplies layout params here. attachToRoot decides separately whether addView
        // attaches the view.
        View view = inflater.inflate(R.layout.didomi_holder_vendors_bulk_action, parent, false);
        if (attachToRoot) {
            // Throws NullPointerException if parent is null while attachToRoot is true.
            parent.addView(view);
        }
        return VendorsBulkActionBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static VendorsBulkActionBinding bind(View view) {
        int id;
        // id always holds the ID of the lookup in progress, so the throw below names the first
        // child found missing.
        missingId: {
            id = R.id.text_vendors_bulk_action;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.toggle_vendors_bulk_action;
            DidomiToggle toggle = ViewBindings.findChildViewById(view, id);
            if (toggle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new VendorsBulkActionBinding((LinearLayout) view, text, toggle);
        }

        // The message uses the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the
 * didomi_holder_tv_purpose_vendors_title.xml layout file.
 */
public final class TvPurposeVendorsTitleBinding implements ViewBinding {
    /**
     * The root ConstraintLayout holds three required TextViews, none of which is null after bind.
     */
    private final ConstraintLayout rootLayout;

    public final TextView count;

    public final TextView title;

    public final TextView type;

    /**
     * All three children are TextViews, so order must match the call in bind. A swap would still
     * compile.
     */
    private TvPurposeVendorsTitleBinding(ConstraintLayout rootView, TextView count,
                                         TextView title, TextView type) {
        this.rootLayout = rootView;
        this.count = count;
        this.title = title;
        this.type = type;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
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
    public static TvPurposeVendorsTitleBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root layout is returned. The parent only supplies layout
        // params.
        View view = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_title, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return TvPurposeVendorsTitleBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static TvPurposeVendorsTitleBinding bind(View view) {
        int id;
        // id is set before each lookup, so a break reports the first missing child. count is
        // checked first, then title, then type.
        missingId: {
            id = R.id.text_ctv_purpose_vendors_count;
            TextView count = ViewBindings.findChildViewById(view, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.text_ctv_purpose_vendors_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.text_ctv_purpose_vendors_type;
            TextView type = ViewBindings.findChildViewById(view, id);
            if (type == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new TvPurposeVendorsTitleBinding((ConstraintLayout) view, count, title, type);
        }

        // The message uses the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

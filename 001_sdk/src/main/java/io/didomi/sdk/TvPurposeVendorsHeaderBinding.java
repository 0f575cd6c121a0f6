package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the
 * didomi_holder_tv_purpose_vendors_header.xml layout file.
 */
public final class TvPurposeVendorsHeaderBinding implements ViewBinding {

    /**
     * Kept as a plain View, so any root type is accepted and no cast can fail.
     */
    private final View rootView;

    private TvPurposeVendorsHeaderBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the view binding class using the layout resource.
     *
     * @param inflater   The inflater to be used to inflate the view
     * @param parent     The view group root to be used as a parent
     * @param attachToRoot - States whether the new view should be attached
     *                      to the parent or not.
     * @return The inflated view binding
     */
    public static TvPurposeVendorsHeaderBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached so bind receives the layout root. The parent only supplies layout
        // params.
        View view = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_header, parent, false);
        if (attachToRoot) {
            // Throws NullPointerException if parent is null while attachToRoot is true.
            parent.addView(view);
        }
        return TvPurposeVendorsHeaderBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static TvPurposeVendorsHeaderBinding bind(View view) {
        // Only null is rejected here, since no children are required.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        return new TvPurposeVendorsHeaderBinding(view);
    }
}

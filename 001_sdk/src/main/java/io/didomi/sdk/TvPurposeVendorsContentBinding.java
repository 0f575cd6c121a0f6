package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the
 * didomi_holder_tv_purpose_vendors_content.xml layout file.
 */
public final class TvPurposeVendorsContentBinding implements ViewBinding {
    /**
     * The layout root is itself the TextView, so bind looks up no child views.
     */
    private final TextView rootView;

    private TvPurposeVendorsContentBinding(TextView rootView) {
        this.rootView = rootView;
    }

    public TextView getRootTextView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootTextView();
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
    public static TvPurposeVendorsContentBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout root rather than the
        // parent. The parent still supplies layout params.
        View view = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_content, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return TvPurposeVendorsContentBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static TvPurposeVendorsContentBinding bind(View view) {
        // A null view fails here, with "rootView" as the message.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView throws ClassCastException here.
        TextView textView = (TextView) view;

        return new TvPurposeVendorsContentBinding(textView);
    }
}

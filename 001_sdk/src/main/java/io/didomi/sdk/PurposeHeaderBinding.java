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
 * A view binding for the didomi_holder_purpose_header.xml layout file.
 */
public final class PurposeHeaderBinding implements ViewBinding {
    /**
     * Holds the layout root and its two required children. Every field is non-null once bind
     * returns.
     */
    public final TextView purposeListDescription;

    public final AppCompatButton privacyPolicyLink;

    private final LinearLayout rootLayout;

    /**
     * Private, so instances come only from bind, after each child lookup has passed its null
     * check.
     */
    private PurposeHeaderBinding(LinearLayout rootView, TextView purposeListDescription,
                                 AppCompatButton privacyPolicyLink) {
        this.rootLayout = rootView;
        this.purposeListDescription = purposeListDescription;
        this.privacyPolicyLink = privacyPolicyLink;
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
    public static PurposeHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated with attach set to false so the layout root is returned rather than the parent.
        // The parent still supplies layout params.
        View view = inflater.inflate(R.layout.didomi_holder_purpose_header, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return PurposeHeaderBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static PurposeHeaderBinding bind(View view) {
        int id;
        // Each lookup stores its ID in id before the null check. A break therefore reaches the
        // throw with the ID that failed, and only the first missing child in this order is
        // reported.
        missingId: {
            id = R.id.purpose_list_description;
            TextView purposeListDescription = ViewBindings.findChildViewById(view, id);
            if (purposeListDescription == null) {
                break missingId;
            }

            id = R.id.purpose_privacy_policy_link;
            AppCompatButton privacyPolicyLink = ViewBindings.findChildViewById(view, id);
            if (privacyPolicyLink == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PurposeHeaderBinding((LinearLayout) view, purposeListDescription, privacyPolicyLink);
        }

        // Turns the integer ID into its resource name so the message names the missing view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

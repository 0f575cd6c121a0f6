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
 * A view binding for the didomi_holder_purpose_item.xml layout file.
 */
public final class PurposeItemBinding implements ViewBinding {
    /**
     * Four required children. bind never returns with any of them null.
     */
    public final AppCompatImageView arrow;

    public final DidomiToggle toggle;

    /**
     * essentialTitle and title are separate TextViews, and both must exist in the layout for bind
     * to succeed.
     */
    public final TextView essentialTitle;

    public final TextView title;

    private final LinearLayout rootLayout;

    /**
     * Order must match the call in bind. essentialTitle and title share a type, so swapping them
     * would still compile.
     */
    private PurposeItemBinding(LinearLayout rootView, AppCompatImageView arrow,
                               DidomiToggle toggle, TextView essentialTitle,
                               TextView title) {
        this.rootLayout = rootView;
        this.arrow = arrow;
        this.toggle = toggle;
        this.essentialTitle = essentialTitle;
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
    public static PurposeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated unattached. The parent supplies layout params, and addView attaches the view
        // only when asked.
        View view = inflater.inflate(R.layout.didomi_holder_purpose_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return PurposeItemBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static PurposeItemBinding bind(View view) {
        int id;
        // id holds the current lookup's ID, so the exception names the first missing child in this
        // order. For example, if the arrow and toggle are both absent, only the arrow ID is
        // reported.
        missingId: {
            id = R.id.image_holder_purpose_item_arrow;
            AppCompatImageView arrow = ViewBindings.findChildViewById(view, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.switch_holder_purpose_item;
            DidomiToggle toggle = ViewBindings.findChildViewById(view, id);
            if (toggle == null) {
                break missingId;
            }

            id = R.id.text_holder_purpose_item_essential_title;
            TextView essentialTitle = ViewBindings.findChildViewById(view, id);
            if (essentialTitle == null) {
                break missingId;
            }

            id = R.id.text_holder_purpose_item_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PurposeItemBinding((LinearLayout) view, arrow, toggle, essentialTitle, title);
        }

        // The message uses the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

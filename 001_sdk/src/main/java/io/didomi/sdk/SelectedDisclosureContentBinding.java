/*
 * Holds direct references to the views of one inflated layout whose root is a ScrollView, so
 * callers avoid repeated ID lookups. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, then hands it to bind. bind looks up each required child by ID
 * and either returns a fully populated binding or throws. Every view field is final and set once
 * in the private constructor, so a binding exists only when every listed child was found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the
 * didomi_fragment_selected_disclosure_content.xml layout file.
 */
public final class SelectedDisclosureContentBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts the passed view to ScrollView, so a layout with a
     * different root type fails there with a ClassCastException.
     */
    private final ScrollView rootScrollView;

    /**
     * This and the other public fields are the looked-up children, each non-null because bind
     * reaches the constructor only after every lookup succeeds.
     */
    public final ConstraintLayout container;

    public final TextView domain;

    public final TextView domainTitle;

    public final TextView expiration;

    public final TextView expirationTitle;

    public final TextView name;

    public final TextView nameTitle;

    public final TextView optOut;

    public final TextView optOutTitle;

    public final LinearLayout purposes;

    public final TextView purposesTitle;

    public final TextView title;

    public final TextView type;

    public final TextView typeTitle;

    /**
     * Private, so instances come only from bind, which checks every argument for null first; the
     * parameter order matches the order in which bind passes them.
     */
    private SelectedDisclosureContentBinding(ScrollView rootView, ConstraintLayout container,
                                             TextView domain, TextView domainTitle, TextView expiration,
                                             TextView expirationTitle, TextView name,
                                             TextView nameTitle, TextView optOut,
                                             TextView optOutTitle, LinearLayout purposes,
                                             TextView purposesTitle, TextView title, TextView type,
                                             TextView typeTitle) {
        this.rootScrollView = rootView;
        this.container = container;
        this.domain = domain;
        this.domainTitle = domainTitle;
        this.expiration = expiration;
        this.expirationTitle = expirationTitle;
        this.name = name;
        this.nameTitle = nameTitle;
        this.optOut = optOut;
        this.optOutTitle = optOutTitle;
        this.purposes = purposes;
        this.purposesTitle = purposesTitle;
        this.title = title;
        this.type = type;
        this.typeTitle = typeTitle;
    }

    public ScrollView getRootScrollView() {
        return rootScrollView;
    }

    /**
     * Satisfies ViewBinding by returning the same ScrollView, so generic code can host the layout
     * without knowing its root type.
     */
    @Override
    public View getRoot() {
        return getRootScrollView();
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
    public static SelectedDisclosureContentBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params and the
        // returned view is the layout root rather than the parent; attaching is done explicitly
        // below.
        View root = inflater.inflate(R.layout.didomi_fragment_selected_disclosure_content, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a child is missing the view has already been added
        // to the parent when the exception is thrown.
        return SelectedDisclosureContentBinding.bind(root);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static SelectedDisclosureContentBinding bind(View view) {
        // id always holds the ID currently being looked up, so on failure it names exactly the
        // first missing view.
        int id;
        // Labeled block: each failed lookup breaks out to the error path below, while full success
        // returns from inside the block, so the code after it runs only on a miss.
        missingId: {
            // Lookups run in a fixed order; for example, if disclosure_container and
            // disclosure_domain are found but disclosure_domain_title is absent, the break leaves
            // id set to disclosure_domain_title and the later IDs are never checked.
            id = R.id.disclosure_container;
            ConstraintLayout container = ViewBindings.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.disclosure_domain;
            TextView domain = ViewBindings.findChildViewById(view, id);
            if (domain == null) {
                break missingId;
            }

            id = R.id.disclosure_domain_title;
            TextView domainTitle = ViewBindings.findChildViewById(view, id);
            if (domainTitle == null) {
                break missingId;
            }

            id = R.id.disclosure_expiration;
            TextView expiration = ViewBindings.findChildViewById(view, id);
            if (expiration == null) {
                break missingId;
            }

            id = R.id.disclosure_expiration_title;
            TextView expirationTitle = ViewBindings.findChildViewById(view, id);
            if (expirationTitle == null) {
                break missingId;
            }

            id = R.id.disclosure_name;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.disclosure_name_title;
            TextView nameTitle = ViewBindings.findChildViewById(view, id);
            if (nameTitle == null) {
                break missingId;
            }

            id = R.id.disclosure_opt_out;
            TextView optOut = ViewBindings.findChildViewById(view, id);
            if (optOut == null) {
                break missingId;
            }

            id = R.id.disclosure_opt_out_title;
            TextView optOutTitle = ViewBindings.findChildViewById(view, id);
            if (optOutTitle == null) {
                break missingId;
            }

            // purposes is the only LinearLayout among the children; a view of another, unrelated
            // class under this ID would fail with a ClassCastException at this assignment.
            id = R.id.disclosure_purposes;
            LinearLayout purposes = ViewBindings.findChildViewById(view, id);
            if (purposes == null) {
                break missingId;
            }

            id = R.id.disclosure_purposes_title;
            TextView purposesTitle = ViewBindings.findChildViewById(view, id);
            if (purposesTitle == null) {
                break missingId;
            }

            id = R.id.disclosure_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.disclosure_type;
            TextView type = ViewBindings.findChildViewById(view, id);
            if (type == null) {
                break missingId;
            }

            id = R.id.disclosure_type_title;
            TextView typeTitle = ViewBindings.findChildViewById(view, id);
            if (typeTitle == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the root cast to ScrollView
            // happens here.
            return new SelectedDisclosureContentBinding((ScrollView) view, container, domain, domainTitle, expiration,
                    expirationTitle, name, nameTitle, optOut, optOutTitle, purposes, purposesTitle, title, type,
                    typeTitle);
        }

        // Converts the numeric ID into its resource name so the message identifies the missing
        // view readably; the failure is reported as a NullPointerException even though no null was
        // dereferenced.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

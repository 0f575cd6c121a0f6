/*
 * Wraps one inflated layout with a ConstraintLayout root and exposes its twelve required children
 * as final fields: five buttons, an image, two text views and four plain views. inflate builds the
 * tree from the layout resource, optionally adds it to a parent, and delegates to bind. bind
 * resolves each child by ID in a fixed order and throws on the first one missing. Callers
 * therefore get either a complete binding or an exception, never a partly filled one.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the
 * didomi_fragment_tv_consent_notice.xml layout file.
 */
public final class TvConsentNoticeBinding implements ViewBinding {
    /**
     * Root view; bind casts the passed view to ConstraintLayout, so any other root type fails with
     * a ClassCastException.
     */
    private final ConstraintLayout rootLayout;

    public final Button agreeButton;

    public final Button disagreeButton;

    public final Button learnMoreButton;

    public final Button partnersButton;

    public final Button privacyButton;

    public final ImageView logo;

    public final TextView content;

    public final TextView select;

    /**
     * divider and the three side fields are typed as plain View, so the lookup accepts any view
     * class for those IDs.
     */
    public final View divider;

    public final View sideEnd;

    public final View sideMain;

    public final View sideMainShadow;

    /**
     * Private: only bind creates instances, after checking every argument for null; the parameter
     * order mirrors the lookup order in bind.
     */
    private TvConsentNoticeBinding(ConstraintLayout rootView, Button agreeButton,
                                   Button disagreeButton, Button learnMoreButton,
                                   Button partnersButton, Button privacyButton,
                                   ImageView logo, TextView content,
                                   TextView select, View divider, View sideEnd,
                                   View sideMain, View sideMainShadow) {
        this.rootLayout = rootView;
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.learnMoreButton = learnMoreButton;
        this.partnersButton = partnersButton;
        this.privacyButton = privacyButton;
        this.logo = logo;
        this.content = content;
        this.select = select;
        this.divider = divider;
        this.sideEnd = sideEnd;
        this.sideMain = sideMain;
        this.sideMainShadow = sideMainShadow;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the ConstraintLayout as a plain View to meet the ViewBinding contract.
     */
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
    public static TvConsentNoticeBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the returned view is the layout root, not the parent;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_consent_notice, parent, false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind then throws, the view stays added to the parent.
        return TvConsentNoticeBinding.bind(root);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static TvConsentNoticeBinding bind(View view) {
        // id tracks the lookup in progress so the error path below can name it.
        int id;
        missingId: {
            // Example: if the agree and disagree buttons are found but
            // button_ctv_notice_learn_more is absent, id equals that ID when the break fires, and
            // the nine later lookups are skipped.
            id = R.id.button_ctv_notice_agree;
            Button agreeButton = ViewBindings.findChildViewById(view, id);
            if (agreeButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_notice_disagree;
            Button disagreeButton = ViewBindings.findChildViewById(view, id);
            if (disagreeButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_notice_learn_more;
            Button learnMoreButton = ViewBindings.findChildViewById(view, id);
            if (learnMoreButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_notice_partners;
            Button partnersButton = ViewBindings.findChildViewById(view, id);
            if (partnersButton == null) {
                break missingId;
            }

            id = R.id.button_ctv_notice_privacy;
            Button privacyButton = ViewBindings.findChildViewById(view, id);
            if (privacyButton == null) {
                break missingId;
            }

            // logo is looked up as ImageView; a view of an unrelated class under this ID would
            // fail with a ClassCastException at this assignment.
            id = R.id.image_ctv_notice_logo;
            ImageView logo = ViewBindings.findChildViewById(view, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.text_ctv_notice_content;
            TextView content = ViewBindings.findChildViewById(view, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.text_ctv_notice_select;
            TextView select = ViewBindings.findChildViewById(view, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.view_ctv_notice_divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.view_ctv_notice_side_end;
            View sideEnd = ViewBindings.findChildViewById(view, id);
            if (sideEnd == null) {
                break missingId;
            }

            id = R.id.view_ctv_notice_side_main;
            View sideMain = ViewBindings.findChildViewById(view, id);
            if (sideMain == null) {
                break missingId;
            }

            id = R.id.view_ctv_notice_side_main_shadow;
            View sideMainShadow = ViewBindings.findChildViewById(view, id);
            if (sideMainShadow == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null views.
            return new TvConsentNoticeBinding((ConstraintLayout) view, agreeButton, disagreeButton, learnMoreButton,
                    partnersButton, privacyButton, logo, content, select, divider, sideEnd, sideMain,
                    sideMainShadow);
        }

        // getResourceName turns the numeric ID into a readable name for the message; the failure
        // is reported as a NullPointerException rather than a dedicated exception type.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

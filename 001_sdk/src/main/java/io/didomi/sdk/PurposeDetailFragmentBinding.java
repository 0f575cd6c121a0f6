/*
 * Gives typed access to the purpose detail screen: close button, header, footer, scroll view,
 * title, two description texts, a bottom divider, and nested bindings for a consent toggle,
 * illustrations and a legitimate interest toggle. inflate builds the ConstraintLayout root
 * detached, attaches it when asked and passes it to bind. bind looks up each child by ID in a
 * fixed order. For the nested parts it finds the included view and hands it to that part's own
 * bind. Any missing child stops the lookup and throws with that child's ID.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposeDetailFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final HeaderView header;

    @NonNull
    public final PurposesFooterView footer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView descriptionLegal;

    @NonNull
    public final TextView title;

    @NonNull
    public final View divider;

    /**
     * consentToggle and legitimateInterestToggle share the PurposeChoiceBinding type but wrap two
     * separate included views, so each holds its own children.
     */
    @NonNull
    public final PurposeChoiceBinding consentToggle;

    @NonNull
    public final PurposeIllustrationsBinding illustrations;

    @NonNull
    public final PurposeChoiceBinding legitimateInterestToggle;

    private PurposeDetailFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull HeaderView header, @NonNull PurposesFooterView footer, @NonNull ScrollView scrollView, @NonNull TextView description, @NonNull TextView descriptionLegal, @NonNull TextView title, @NonNull View viewPurposeDetailBottomDivider, @NonNull PurposeChoiceBinding viewPurposeDetailConsent, @NonNull PurposeIllustrationsBinding viewPurposeDetailIllustrations, @NonNull PurposeChoiceBinding viewPurposeDetailLegitimateInterest) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.header = header;
        this.footer = footer;
        this.scrollView = scrollView;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
        this.title = title;
        // The last four fields take parameters named after layout IDs, and the field names differ
        // from those IDs.
        this.divider = viewPurposeDetailBottomDivider;
        this.consentToggle = viewPurposeDetailConsent;
        this.illustrations = viewPurposeDetailIllustrations;
        this.legitimateInterestToggle = viewPurposeDetailLegitimateInterest;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PurposeDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the fragment root instead of the parent; attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.didomi_fragment_purpose_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurposeDetailFragmentBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // id is updated before every lookup, so after a break it names the first missing child
            // in this order. If the footer is absent, the message uses save_purpose_detail even
            // though the later views were never checked.
            id = R.id.button_purpose_detail_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_purpose_detail;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.save_purpose_detail;
            PurposesFooterView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.scroll_purpose_detail;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_purpose_detail_description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.text_purpose_detail_description_legal;
            TextView descriptionLegal = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLegal == null) {
                break missingId;
            }

            id = R.id.text_purpose_detail_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_purpose_detail_bottom_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.view_purpose_detail_consent;
            // The consent view is found as a plain View and converted by
            // PurposeChoiceBinding.bind. Only the outer view's absence is caught here; anything
            // thrown by the nested bind propagates out of this method unchanged.
            View viewPurposeDetailConsent = ViewBindings.findChildViewById(rootView, id);
            if (viewPurposeDetailConsent == null) {
                break missingId;
            }
            PurposeChoiceBinding consentToggle = PurposeChoiceBinding.bind(viewPurposeDetailConsent);

            id = R.id.view_purpose_detail_illustrations;
            View viewPurposeDetailIllustrations = ViewBindings.findChildViewById(rootView, id);
            if (viewPurposeDetailIllustrations == null) {
                break missingId;
            }
            // Illustrations follow the same two steps: the included view is checked here, then
            // PurposeIllustrationsBinding.bind resolves its children.
            PurposeIllustrationsBinding illustrations = PurposeIllustrationsBinding.bind(viewPurposeDetailIllustrations);

            id = R.id.view_purpose_detail_legitimate_interest;
            View viewPurposeDetailLegitimateInterest = ViewBindings.findChildViewById(rootView, id);
            if (viewPurposeDetailLegitimateInterest == null) {
                break missingId;
            }
            // The legitimate interest view is wrapped like the consent one. The two toggles are
            // found by distinct IDs, so they never share a view.
            PurposeChoiceBinding legitimateInterestToggle = PurposeChoiceBinding.bind(viewPurposeDetailLegitimateInterest);

            // Reached only when all eleven lookups succeed; the root cast throws
            // ClassCastException if the inflated root is not a ConstraintLayout.
            return new PurposeDetailFragmentBinding((ConstraintLayout) rootView, closeButton, header, footer, scrollView, description, descriptionLegal, title, divider, consentToggle, illustrations, legitimateInterestToggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

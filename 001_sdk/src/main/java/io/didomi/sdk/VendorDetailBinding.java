/*
 * Gives typed, non-null access to every required view of the vendor detail screen. These run from
 * the close button and header through the consent and li sections, the purpose and data category
 * lists, the device storage disclosure widgets, and the links and disclaimers, down to a nested
 * footer binding. inflate creates the view tree and passes it to bind. bind looks up each view in
 * a fixed order, turns the footer subtree into a VendorsFooterBinding, and hands everything to the
 * private constructor. The first missing view stops the process with an exception naming its id,
 * so any returned instance has every field set.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

public final class VendorDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton closeButton;

    /**
     * This is a plain LinearLayout rather than a RecyclerView, so any rows shown for additional
     * data processing are children added to it directly.
     */
    @NonNull
    public final LinearLayout additionalDataprocessingList;

    @NonNull
    public final View additionalDataprocessingSeparator;

    @NonNull
    public final TextView additionalDataprocessingTitle;

    /**
     * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views
     * it references. Hiding the consent header therefore goes through this field rather than
     * through each referenced view.
     */
    @NonNull
    public final Group consentDataprocessingHeader;

    @NonNull
    public final LinearLayout consentDataprocessingList;

    @NonNull
    public final DidomiToggle consentDataprocessingSwitch;

    @NonNull
    public final TextView consentDataprocessingTitle;

    @NonNull
    public final View consentSeparator;

    @NonNull
    public final TextView cookiesSectionDisclaimer;

    @NonNull
    public final TextView cookiesSectionTitle;

    @NonNull
    public final LinearLayout dataCategoriesList;

    @NonNull
    public final View dataCategoriesSeparator;

    @NonNull
    public final TextView dataCategoriesTitle;

    @NonNull
    public final HeaderView header;

    /**
     * This link is typed as a TextView, unlike the other links, which are AppCompatButton. Only
     * TextView API is available through this field.
     */
    @NonNull
    public final TextView deviceStorageDisclosuresLink;

    /**
     * This is the only RecyclerView in the binding. It shows no rows until an adapter and a layout
     * manager are set on it, and nothing in this class does that.
     */
    @NonNull
    public final RecyclerView deviceStorageDisclosuresList;

    /**
     * Nothing in this class changes the loader's visibility, so whatever the layout declares is
     * what a caller sees until it is updated.
     */
    @NonNull
    public final ProgressBar deviceStorageDisclosuresLoader;

    @NonNull
    public final LinearLayout essentialPurposesList;

    @NonNull
    public final View essentialPurposesSeparator;

    @NonNull
    public final TextView essentialPurposesTitle;

    @NonNull
    public final AppCompatButton iabTcfLink;

    @NonNull
    public final AppCompatButton legIntClaimLink;

    @NonNull
    public final Group liDataprocessingHeader;

    @NonNull
    public final LinearLayout liDataprocessingList;

    @NonNull
    public final DidomiToggle liDataprocessingSwitch;

    @NonNull
    public final TextView liDataprocessingTitle;

    @NonNull
    public final View liSeparator;

    @NonNull
    public final AppCompatButton privacyLink;

    @NonNull
    public final TextView privacyPolicyDisclaimer;

    /**
     * This is a NestedScrollView rather than a plain ScrollView, so it supports nested scrolling
     * with children that implement it.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView title;

    /**
     * This is a nested binding for the footer subtree, not the raw footer view; the footer's own
     * children are reached through this object.
     */
    @NonNull
    public final VendorsFooterBinding vendorsFooter;

    @NonNull
    public final View vendorsBottomDivider;

    /**
     * The arguments match the order the fields are declared in. Many share a type such as View,
     * TextView or LinearLayout, so swapping two of the same type in the call inside bind would
     * still compile and would silently put views in the wrong fields.
     */
    private VendorDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull LinearLayout additionalDataprocessingList,
            @NonNull View additionalDataprocessingSeparator,
            @NonNull TextView additionalDataprocessingTitle,
            @NonNull Group consentDataprocessingHeader, @NonNull LinearLayout consentDataprocessingList,
            @NonNull DidomiToggle consentDataprocessingSwitch,
            @NonNull TextView consentDataprocessingTitle, @NonNull View consentSeparator,
            @NonNull TextView cookiesSectionDisclaimer, @NonNull TextView cookiesSectionTitle,
            @NonNull LinearLayout dataCategoriesList, @NonNull View dataCategoriesSeparator,
            @NonNull TextView dataCategoriesTitle, @NonNull HeaderView header,
            @NonNull TextView deviceStorageDisclosuresLink, @NonNull RecyclerView deviceStorageDisclosuresList,
            @NonNull ProgressBar deviceStorageDisclosuresLoader, @NonNull LinearLayout essentialPurposesList,
            @NonNull View essentialPurposesSeparator, @NonNull TextView essentialPurposesTitle,
            @NonNull AppCompatButton iabTcfLink, @NonNull AppCompatButton legIntClaimLink,
            @NonNull Group liDataprocessingHeader, @NonNull LinearLayout liDataprocessingList,
            @NonNull DidomiToggle liDataprocessingSwitch, @NonNull TextView liDataprocessingTitle,
            @NonNull View liSeparator, @NonNull AppCompatButton privacyLink,
            @NonNull TextView privacyPolicyDisclaimer, @NonNull NestedScrollView scrollView,
            @NonNull TextView title, @NonNull VendorsFooterBinding vendorsFooter,
            @NonNull View vendorsBottomDivider) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.additionalDataprocessingList = additionalDataprocessingList;
        this.additionalDataprocessingSeparator = additionalDataprocessingSeparator;
        this.additionalDataprocessingTitle = additionalDataprocessingTitle;
        this.consentDataprocessingHeader = consentDataprocessingHeader;
        this.consentDataprocessingList = consentDataprocessingList;
        this.consentDataprocessingSwitch = consentDataprocessingSwitch;
        this.consentDataprocessingTitle = consentDataprocessingTitle;
        this.consentSeparator = consentSeparator;
        this.cookiesSectionDisclaimer = cookiesSectionDisclaimer;
        this.cookiesSectionTitle = cookiesSectionTitle;
        this.dataCategoriesList = dataCategoriesList;
        this.dataCategoriesSeparator = dataCategoriesSeparator;
        this.dataCategoriesTitle = dataCategoriesTitle;
        this.header = header;
        this.deviceStorageDisclosuresLink = deviceStorageDisclosuresLink;
        this.deviceStorageDisclosuresList = deviceStorageDisclosuresList;
        this.deviceStorageDisclosuresLoader = deviceStorageDisclosuresLoader;
        this.essentialPurposesList = essentialPurposesList;
        this.essentialPurposesSeparator = essentialPurposesSeparator;
        this.essentialPurposesTitle = essentialPurposesTitle;
        this.iabTcfLink = iabTcfLink;
        this.legIntClaimLink = legIntClaimLink;
        this.liDataprocessingHeader = liDataprocessingHeader;
        this.liDataprocessingList = liDataprocessingList;
        this.liDataprocessingSwitch = liDataprocessingSwitch;
        this.liDataprocessingTitle = liDataprocessingTitle;
        this.liSeparator = liSeparator;
        this.privacyLink = privacyLink;
        this.privacyPolicyDisclaimer = privacyPolicyDisclaimer;
        this.scrollView = scrollView;
        this.title = title;
        this.vendorsFooter = vendorsFooter;
        this.vendorsBottomDivider = vendorsBottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // This returns the same object as getRootLayout, widened to View for the ViewBinding
        // contract.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static VendorDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The layout is inflated against parent so its layout params fit that parent, but it is
        // not attached. The flag named attachToRoot here plays the same role as attachToParent in
        // the other bindings.
        View root = inflater.inflate(R.layout.didomi_fragment_vendor_detail, parent, false);
        if (attachToRoot) {
            // When attachToRoot is true, parent must not be null, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The lookups below run in a fixed sequence. For example, if the layout lacks only the
        // disclosures loader, the search stops at R.id.vendor_device_storage_disclosures_loader
        // after seventeen successful lookups, and no later view is checked.
        missingId: {
            id = R.id.button_vendor_detail_header_close;
            // The generic lookup casts to the variable's type when assigning. A view of an
            // incompatible class under this id would raise ClassCastException here rather than
            // yield null.
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vendor_additional_dataprocessing_list;
            LinearLayout additionalDataprocessingList = ViewBindings.findChildViewById(rootView, id);
            if (additionalDataprocessingList == null) {
                break missingId;
            }

            id = R.id.vendor_additional_dataprocessing_separator;
            View additionalDataprocessingSeparator = ViewBindings.findChildViewById(rootView, id);
            if (additionalDataprocessingSeparator == null) {
                break missingId;
            }

            id = R.id.vendor_additional_dataprocessing_title;
            TextView additionalDataprocessingTitle = ViewBindings.findChildViewById(rootView, id);
            if (additionalDataprocessingTitle == null) {
                break missingId;
            }

            // A Group is found by id like any other view, even though it is a helper that draws
            // nothing.
            id = R.id.vendor_consent_dataprocessing_header;
            Group consentDataprocessingHeader = ViewBindings.findChildViewById(rootView, id);
            if (consentDataprocessingHeader == null) {
                break missingId;
            }

            id = R.id.vendor_consent_dataprocessing_list;
            LinearLayout consentDataprocessingList = ViewBindings.findChildViewById(rootView, id);
            if (consentDataprocessingList == null) {
                break missingId;
            }

            id = R.id.vendor_consent_dataprocessing_switch;
            DidomiToggle consentDataprocessingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (consentDataprocessingSwitch == null) {
                break missingId;
            }

            id = R.id.vendor_consent_dataprocessing_title;
            TextView consentDataprocessingTitle = ViewBindings.findChildViewById(rootView, id);
            if (consentDataprocessingTitle == null) {
                break missingId;
            }

            id = R.id.vendor_consent_separator;
            View consentSeparator = ViewBindings.findChildViewById(rootView, id);
            if (consentSeparator == null) {
                break missingId;
            }

            id = R.id.vendor_cookies_section_disclaimer;
            TextView cookiesSectionDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (cookiesSectionDisclaimer == null) {
                break missingId;
            }

            id = R.id.vendor_cookies_section_title;
            TextView cookiesSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (cookiesSectionTitle == null) {
                break missingId;
            }

            id = R.id.vendor_data_categories_list;
            LinearLayout dataCategoriesList = ViewBindings.findChildViewById(rootView, id);
            if (dataCategoriesList == null) {
                break missingId;
            }

            id = R.id.vendor_data_categories_separator;
            View dataCategoriesSeparator = ViewBindings.findChildViewById(rootView, id);
            if (dataCategoriesSeparator == null) {
                break missingId;
            }

            id = R.id.vendor_data_categories_title;
            TextView dataCategoriesTitle = ViewBindings.findChildViewById(rootView, id);
            if (dataCategoriesTitle == null) {
                break missingId;
            }

            id = R.id.vendor_detail_header;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vendor_device_storage_disclosures_link;
            TextView deviceStorageDisclosuresLink = ViewBindings.findChildViewById(rootView, id);
            if (deviceStorageDisclosuresLink == null) {
                break missingId;
            }

            id = R.id.vendor_device_storage_disclosures_list;
            RecyclerView deviceStorageDisclosuresList = ViewBindings.findChildViewById(rootView, id);
            if (deviceStorageDisclosuresList == null) {
                break missingId;
            }

            id = R.id.vendor_device_storage_disclosures_loader;
            ProgressBar deviceStorageDisclosuresLoader = ViewBindings.findChildViewById(rootView, id);
            if (deviceStorageDisclosuresLoader == null) {
                break missingId;
            }

            id = R.id.vendor_essential_purposes_list;
            LinearLayout essentialPurposesList = ViewBindings.findChildViewById(rootView, id);
            if (essentialPurposesList == null) {
                break missingId;
            }

            id = R.id.vendor_essential_purposes_separator;
            View essentialPurposesSeparator = ViewBindings.findChildViewById(rootView, id);
            if (essentialPurposesSeparator == null) {
                break missingId;
            }

            id = R.id.vendor_essential_purposes_title;
            TextView essentialPurposesTitle = ViewBindings.findChildViewById(rootView, id);
            if (essentialPurposesTitle == null) {
                break missingId;
            }

            id = R.id.vendor_iab_tcf_link;
            AppCompatButton iabTcfLink = ViewBindings.findChildViewById(rootView, id);
            if (iabTcfLink == null) {
                break missingId;
            }

            id = R.id.vendor_leg_int_claim_link;
            AppCompatButton legIntClaimLink = ViewBindings.findChildViewById(rootView, id);
            if (legIntClaimLink == null) {
                break missingId;
            }

            // The li section repeats the consent section's set of header group, list, switch,
            // title and separator. Each of these is required, so a layout missing any one of them
            // cannot be bound.
            id = R.id.vendor_li_dataprocessing_header;
            Group liDataprocessingHeader = ViewBindings.findChildViewById(rootView, id);
            if (liDataprocessingHeader == null) {
                break missingId;
            }

            id = R.id.vendor_li_dataprocessing_list;
            LinearLayout liDataprocessingList = ViewBindings.findChildViewById(rootView, id);
            if (liDataprocessingList == null) {
                break missingId;
            }

            id = R.id.vendor_li_dataprocessing_switch;
            DidomiToggle liDataprocessingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (liDataprocessingSwitch == null) {
                break missingId;
            }

            id = R.id.vendor_li_dataprocessing_title;
            TextView liDataprocessingTitle = ViewBindings.findChildViewById(rootView, id);
            if (liDataprocessingTitle == null) {
                break missingId;
            }

            id = R.id.vendor_li_separator;
            View liSeparator = ViewBindings.findChildViewById(rootView, id);
            if (liSeparator == null) {
                break missingId;
            }

            id = R.id.vendor_privacy_link;
            AppCompatButton privacyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyLink == null) {
                break missingId;
            }

            id = R.id.vendor_privacy_policy_disclaimer;
            TextView privacyPolicyDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyDisclaimer == null) {
                break missingId;
            }

            id = R.id.vendor_scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.vendor_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The footer is fetched as a plain View and then bound separately, because its
            // children belong to the footer's own layout rather than to this binding.
            id = R.id.vendors_footer;
            View vendorsFooter = ViewBindings.findChildViewById(rootView, id);
            if (vendorsFooter == null) {
                break missingId;
            }
            // This runs before the divider lookup. An exception from VendorsFooterBinding.bind
            // therefore propagates out of this method before a missing divider could be detected,
            // and it skips the message built below.
            VendorsFooterBinding binding_vendorsFooter = VendorsFooterBinding.bind(vendorsFooter);

            // The bottom divider is the last required view. Reaching the constructor means every
            // lookup returned a non-null view.
            id = R.id.view_vendors_bottom_divider;
            View vendorsBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (vendorsBottomDivider == null) {
                break missingId;
            }

            // The root cast happens only after all lookups. A root that is not a ConstraintLayout
            // raises ClassCastException even though every child was found.
            return new VendorDetailBinding((ConstraintLayout) rootView, closeButton,
                    additionalDataprocessingList, additionalDataprocessingSeparator,
                    additionalDataprocessingTitle, consentDataprocessingHeader,
                    consentDataprocessingList, consentDataprocessingSwitch,
                    consentDataprocessingTitle, consentSeparator, cookiesSectionDisclaimer,
                    cookiesSectionTitle, dataCategoriesList, dataCategoriesSeparator,
                    dataCategoriesTitle, header, deviceStorageDisclosuresLink,
                    deviceStorageDisclosuresList, deviceStorageDisclosuresLoader,
                    essentialPurposesList, essentialPurposesSeparator, essentialPurposesTitle,
                    iabTcfLink, legIntClaimLink, liDataprocessingHeader, liDataprocessingList,
                    liDataprocessingSwitch, liDataprocessingTitle, liSeparator, privacyLink,
                    privacyPolicyDisclaimer, scrollView, title, binding_vendorsFooter,
                    vendorsBottomDivider);
        }
        // This is reached only through a break. id then holds the id of the first failed lookup,
        // which is turned into its package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, matching the NonNull promise the
        // fields would otherwise break. A caller that catches only other exception types will not
        // intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

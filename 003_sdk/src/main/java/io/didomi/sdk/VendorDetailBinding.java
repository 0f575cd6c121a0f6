/*
 * Binds the vendor detail screen layout to typed references for thirty-four required ids.
 * Thirty-three of them are kept as views; the footer is kept as a nested VendorsBottomBarBinding.
 * inflate creates the layout and hands it to bind. bind checks each id in a fixed order, stops at
 * the first one not found and throws with that id's resource name. Otherwise it binds the footer
 * and passes everything to the private constructor. The fields are public and final and are set
 * once, so callers change the views' state but never replace the views.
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
  /**
   * Private and reached through getRootView, which returns the concrete ConstraintLayout, or
   * through getRoot, which returns a plain View; both return the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton headerCloseButton;

  @NonNull
  public final LinearLayout additionalDataProcessingList;

  /**
   * Separators are held as plain View, so any view class at that id satisfies the lookup. The same
   * holds for the other separator fields and the bottom divider.
   */
  @NonNull
  public final View additionalDataProcessingSeparator;

  @NonNull
  public final TextView additionalDataProcessingTitle;

  /**
   * A ConstraintLayout Group is a helper that draws nothing itself. Changing its visibility
   * changes the visibility of the views it references, so callers can show or hide a whole section
   * through this one reference.
   */
  @NonNull
  public final Group consentDataProcessingGroup;

  @NonNull
  public final LinearLayout consentDataProcessingList;

  /**
   * Typed as DidomiToggle. If the layout puts a different view class at this id, the assignment in
   * bind fails with ClassCastException rather than taking the missing-id path.
   */
  @NonNull
  public final DidomiToggle consentDataProcessingToggle;

  @NonNull
  public final TextView consentDataProcessingTitle;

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
  public final HeaderView vendorDetailHeader;

  @NonNull
  public final TextView deviceStorageDisclosuresLink;

  /**
   * Found as an empty RecyclerView. Nothing here sets an adapter or layout manager, so the list
   * shows nothing until a caller supplies them.
   */
  @NonNull
  public final RecyclerView deviceStorageDisclosuresList;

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
  public final Group liDataProcessingGroup;

  @NonNull
  public final LinearLayout liDataProcessingList;

  @NonNull
  public final DidomiToggle liDataProcessingToggle;

  @NonNull
  public final TextView liDataProcessingTitle;

  @NonNull
  public final View liSeparator;

  @NonNull
  public final AppCompatButton privacyLink;

  @NonNull
  public final TextView privacyPolicyDisclaimer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Not a view but the binding of the included footer layout. The footer's own child views are
   * reached through this object, and its root is the view found at the footer id.
   */
  @NonNull
  public final VendorsBottomBarBinding vendorsFooter;

  @NonNull
  public final View viewVendorsBottomDivider;

  private VendorDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton headerCloseButton,
      @NonNull LinearLayout additionalDataProcessingList,
      @NonNull View additionalDataProcessingSeparator,
      @NonNull TextView additionalDataProcessingTitle,
      @NonNull Group consentDataProcessingGroup, @NonNull LinearLayout consentDataProcessingList,
      @NonNull DidomiToggle consentDataProcessingToggle, @NonNull TextView consentDataProcessingTitle,
      @NonNull View consentSeparator, @NonNull TextView cookiesSectionDisclaimer,
      @NonNull TextView cookiesSectionTitle, @NonNull LinearLayout dataCategoriesList,
      @NonNull View dataCategoriesSeparator, @NonNull TextView dataCategoriesTitle,
      @NonNull HeaderView vendorDetailHeader, @NonNull TextView deviceStorageDisclosuresLink,
      @NonNull RecyclerView deviceStorageDisclosuresList,
      @NonNull ProgressBar deviceStorageDisclosuresLoader,
      @NonNull LinearLayout essentialPurposesList, @NonNull View essentialPurposesSeparator,
      @NonNull TextView essentialPurposesTitle, @NonNull AppCompatButton iabTcfLink,
      @NonNull AppCompatButton legIntClaimLink, @NonNull Group liDataProcessingGroup,
      @NonNull LinearLayout liDataProcessingList, @NonNull DidomiToggle liDataProcessingToggle,
      @NonNull TextView liDataProcessingTitle, @NonNull View liSeparator,
      @NonNull AppCompatButton privacyLink, @NonNull TextView privacyPolicyDisclaimer,
      @NonNull NestedScrollView scrollView, @NonNull TextView title,
      @NonNull VendorsBottomBarBinding vendorsFooter,
      @NonNull View viewVendorsBottomDivider) {
    // Stores references only and changes no view, so creating a binding has no visible effect on
    // the layout.
    this.rootView = rootView;
    this.headerCloseButton = headerCloseButton;
    this.additionalDataProcessingList = additionalDataProcessingList;
    this.additionalDataProcessingSeparator = additionalDataProcessingSeparator;
    this.additionalDataProcessingTitle = additionalDataProcessingTitle;
    this.consentDataProcessingGroup = consentDataProcessingGroup;
    this.consentDataProcessingList = consentDataProcessingList;
    this.consentDataProcessingToggle = consentDataProcessingToggle;
    this.consentDataProcessingTitle = consentDataProcessingTitle;
    this.consentSeparator = consentSeparator;
    this.cookiesSectionDisclaimer = cookiesSectionDisclaimer;
    this.cookiesSectionTitle = cookiesSectionTitle;
    this.dataCategoriesList = dataCategoriesList;
    this.dataCategoriesSeparator = dataCategoriesSeparator;
    this.dataCategoriesTitle = dataCategoriesTitle;
    this.vendorDetailHeader = vendorDetailHeader;
    this.deviceStorageDisclosuresLink = deviceStorageDisclosuresLink;
    this.deviceStorageDisclosuresList = deviceStorageDisclosuresList;
    this.deviceStorageDisclosuresLoader = deviceStorageDisclosuresLoader;
    this.essentialPurposesList = essentialPurposesList;
    this.essentialPurposesSeparator = essentialPurposesSeparator;
    this.essentialPurposesTitle = essentialPurposesTitle;
    this.iabTcfLink = iabTcfLink;
    this.legIntClaimLink = legIntClaimLink;
    this.liDataProcessingGroup = liDataProcessingGroup;
    this.liDataProcessingList = liDataProcessingList;
    this.liDataProcessingToggle = liDataProcessingToggle;
    this.liDataProcessingTitle = liDataProcessingTitle;
    this.liSeparator = liSeparator;
    this.privacyLink = privacyLink;
    this.privacyPolicyDisclaimer = privacyPolicyDisclaimer;
    this.scrollView = scrollView;
    this.title = title;
    this.vendorsFooter = vendorsFooter;
    this.viewVendorsBottomDivider = viewVendorsBottomDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Delegates to getRootView, so both getters return the same object.
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static VendorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater use the parent to build layout
    // parameters. The view is attached in the next step when requested, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_vendor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findChildViewById searches only the descendants of rootView. A root that is not a ViewGroup
    // therefore fails at the first lookup, and an id that sits only on the root itself is never
    // matched. Breaking out of this block discards any views already found.
    missingId: {
      // Lookups run in declaration order and the first one missing wins. If both the close button
      // and the title were absent, the message would name the close button's id, because it is
      // checked first.
      id = R.id.button_vendor_detail_header_close;
      AppCompatImageButton headerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (headerCloseButton == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_list;
      LinearLayout additionalDataProcessingList = ViewBindings.findChildViewById(rootView, id);
      if (additionalDataProcessingList == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_separator;
      View additionalDataProcessingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (additionalDataProcessingSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_title;
      TextView additionalDataProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (additionalDataProcessingTitle == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_header;
      // A Group is looked up like any other child and must exist in the layout, even though it has
      // no visible content of its own.
      Group consentDataProcessingGroup = ViewBindings.findChildViewById(rootView, id);
      if (consentDataProcessingGroup == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_list;
      LinearLayout consentDataProcessingList = ViewBindings.findChildViewById(rootView, id);
      if (consentDataProcessingList == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_switch;
      // findChildViewById returns an unchecked generic type, so a type mismatch at this id
      // surfaces here as ClassCastException, not as a null result.
      DidomiToggle consentDataProcessingToggle = ViewBindings.findChildViewById(rootView, id);
      if (consentDataProcessingToggle == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_title;
      TextView consentDataProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (consentDataProcessingTitle == null) {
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
      HeaderView vendorDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (vendorDetailHeader == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_link;
      TextView deviceStorageDisclosuresLink = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageDisclosuresLink == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_list;
      // The list must be present in the layout even when there is nothing to show, because a null
      // result aborts the whole bind.
      RecyclerView deviceStorageDisclosuresList = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageDisclosuresList == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_loader;
      // The loader is bound as a ProgressBar. Nothing here sets its visibility or progress.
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

      id = R.id.vendor_li_dataprocessing_header;
      Group liDataProcessingGroup = ViewBindings.findChildViewById(rootView, id);
      if (liDataProcessingGroup == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_list;
      LinearLayout liDataProcessingList = ViewBindings.findChildViewById(rootView, id);
      if (liDataProcessingList == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_switch;
      DidomiToggle liDataProcessingToggle = ViewBindings.findChildViewById(rootView, id);
      if (liDataProcessingToggle == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_title;
      TextView liDataProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (liDataProcessingTitle == null) {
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
      // The scroll container is typed as NestedScrollView, so a plain ScrollView at this id would
      // fail the cast.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vendor_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vendors_footer;
      // Only the footer's existence is checked here. Its children are checked by
      // VendorsBottomBarBinding.bind in the next step.
      View vendorsFooter = ViewBindings.findChildViewById(rootView, id);
      if (vendorsFooter == null) {
        break missingId;
      }
      // The footer is the root of an included layout, so its children are bound by
      // VendorsBottomBarBinding.bind. A missing child there throws from that call instead of
      // reaching the missing-id path below. Because this step runs before the divider lookup, a
      // missing footer child is reported even when the divider is also absent.
      VendorsBottomBarBinding binding_vendorsFooter = VendorsBottomBarBinding.bind(vendorsFooter);

      id = R.id.view_vendors_bottom_divider;
      View viewVendorsBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewVendorsBottomDivider == null) {
        break missingId;
      }

      // Reached only when all thirty-four ids were found and the footer bound without error. The
      // cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new VendorDetailBinding((ConstraintLayout) rootView, headerCloseButton,
          additionalDataProcessingList, additionalDataProcessingSeparator,
          additionalDataProcessingTitle, consentDataProcessingGroup, consentDataProcessingList,
          consentDataProcessingToggle, consentDataProcessingTitle, consentSeparator,
          cookiesSectionDisclaimer, cookiesSectionTitle, dataCategoriesList,
          dataCategoriesSeparator, dataCategoriesTitle, vendorDetailHeader,
          deviceStorageDisclosuresLink, deviceStorageDisclosuresList,
          deviceStorageDisclosuresLoader, essentialPurposesList, essentialPurposesSeparator,
          essentialPurposesTitle, iabTcfLink, legIntClaimLink, liDataProcessingGroup,
          liDataProcessingList, liDataProcessingToggle, liDataProcessingTitle, liSeparator,
          privacyLink, privacyPolicyDisclaimer, scrollView, title, binding_vendorsFooter,
          viewVendorsBottomDivider);
    }
    // id still holds the value of the lookup that failed, so the message names that view by its
    // package:type/entry name. For example, if only the privacy link is missing, the message ends
    // in id/vendor_privacy_link. getResourceName throws Resources.NotFoundException if the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

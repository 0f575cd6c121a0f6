/*
 * Binds the purpose detail screen. Its ConstraintLayout root holds a close button, a header, a
 * scroll view, three text views, a divider, a PurposesFooterView and three included sections. bind
 * resolves plain children directly. For each included section it first finds the section's root by
 * id, then hands that view to the section's own binding class and keeps the nested binding instead
 * of the raw view. A missing id, direct or included, stops binding with a NullPointerException
 * naming that id. The nested bind calls run between lookups, in the same pass.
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

public final class FragmentPurposeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final HeaderView header;

  /**
   * Although the field is named saveButton, it holds the PurposesFooterView found under
   * save_purpose_detail, not a plain Button, so only that view's own API is available through it.
   */
  @NonNull
  public final PurposesFooterView saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView descriptionLegalText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bottomDivider;

  /**
   * The consent and legitimate-interest sections share the PurposeToggleSectionBinding type but
   * are bound from two separate included roots. Each field therefore holds its own instance over
   * its own views.
   */
  @NonNull
  public final PurposeToggleSectionBinding consentSection;

  @NonNull
  public final PurposeIllustrationsBinding illustrationsSection;

  @NonNull
  public final PurposeToggleSectionBinding legitimateInterestSection;

  private FragmentPurposeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView header,
      @NonNull PurposesFooterView saveButton, @NonNull ScrollView scrollView,
      @NonNull TextView descriptionText, @NonNull TextView descriptionLegalText,
      @NonNull TextView titleText, @NonNull View bottomDivider,
      @NonNull PurposeToggleSectionBinding consentSection,
      @NonNull PurposeIllustrationsBinding illustrationsSection,
      @NonNull PurposeToggleSectionBinding legitimateInterestSection) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.header = header;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.descriptionLegalText = descriptionLegalText;
    this.titleText = titleText;
    this.bottomDivider = bottomDivider;
    this.consentSection = consentSection;
    this.illustrationsSection = illustrationsSection;
    this.legitimateInterestSection = legitimateInterestSection;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentPurposeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root instead of parent, which is what bind
    // expects. When attachToParent is true, addView is called on parent, so parent must be
    // non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_purpose_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurposeDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order. When a break fires, id still holds the id being searched, and
    // the code after the block turns that id into a name.
    missingId: {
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
      PurposesFooterView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_purpose_detail;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_purpose_detail_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.text_purpose_detail_description_legal;
      TextView descriptionLegalText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLegalText == null) {
        break missingId;
      }

      id = R.id.text_purpose_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_purpose_detail_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.view_purpose_detail_consent;
      View consentSection = ViewBindings.findChildViewById(rootView, id);
      if (consentSection == null) {
        break missingId;
      }
      // The included view is checked for null first, so a missing include is reported with this
      // screen's id. Only then is the nested binding built from it, and the constructor receives
      // that binding instead of the raw View.
      PurposeToggleSectionBinding binding_consentSection = PurposeToggleSectionBinding.bind(consentSection);

      id = R.id.view_purpose_detail_illustrations;
      View illustrationsSection = ViewBindings.findChildViewById(rootView, id);
      if (illustrationsSection == null) {
        break missingId;
      }
      PurposeIllustrationsBinding binding_illustrationsSection = PurposeIllustrationsBinding.bind(illustrationsSection);

      id = R.id.view_purpose_detail_legitimate_interest;
      View legitimateInterestSection = ViewBindings.findChildViewById(rootView, id);
      if (legitimateInterestSection == null) {
        break missingId;
      }
      // Same pattern as the consent section, reusing PurposeToggleSectionBinding on a different
      // root. Swapping the two ids would silently swap which section each field refers to.
      PurposeToggleSectionBinding binding_legitimateInterestSection = PurposeToggleSectionBinding.bind(legitimateInterestSection);

      // The root is cast to ConstraintLayout. Any other root class raises ClassCastException here,
      // and only after all lookups and nested binds have succeeded.
      return new FragmentPurposeDetailBinding((ConstraintLayout) rootView, closeButton, header,
          saveButton, scrollView, descriptionText, descriptionLegalText, titleText, bottomDivider,
          binding_consentSection, binding_illustrationsSection, binding_legitimateInterestSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

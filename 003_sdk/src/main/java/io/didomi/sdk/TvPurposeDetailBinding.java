/*
 * Binds the TV purpose detail layout. It holds title, description and settings title texts, a
 * divider, a read-more button, and two included switch items for consent and legitimate interest.
 * bind checks each child by id in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that child's resource name. Each included view is wrapped with
 * SwitchTvItemBinding.bind as soon as it is found, so any failure from that nested bind happens
 * before the children later in the order are checked.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPurposeDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView settingsTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Button readMoreButton;

  /**
   * Sub-binding for the consent include. Its inner views are reached through this object rather
   * than through fields of this class.
   */
  @NonNull
  public final SwitchTvItemBinding consentSection;

  @NonNull
  public final SwitchTvItemBinding legitimateInterestSection;

  private TvPurposeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView descriptionText,
      @NonNull TextView settingsTitleText, @NonNull TextView titleText, @NonNull View dividerView,
      @NonNull Button readMoreButton, @NonNull SwitchTvItemBinding consentSection,
      @NonNull SwitchTvItemBinding legitimateInterestSection) {
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.settingsTitleText = settingsTitleText;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.readMoreButton = readMoreButton;
    this.consentSection = consentSection;
    this.legitimateInterestSection = legitimateInterestSection;
  }

  @NonNull
  public static TvPurposeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDetailBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // Lookups run in this order, so when several views are missing, only the first in this
    // sequence is reported, starting with the read-more button.
    missingId: {
      id = R.id.button_ctv_purpose_detail_read_more;
      Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.include_ctv_purpose_detail_consent;
      View consentSection = ViewBindings.findChildViewById(rootView, id);
      if (consentSection == null) {
        break missingId;
      }
      // Binds the include as soon as it is found, using the included root, so its inner views are
      // resolved inside that include and not across the whole layout.
      SwitchTvItemBinding binding_consentSection = SwitchTvItemBinding.bind(consentSection);

      id = R.id.include_ctv_purpose_detail_legitimate_interest;
      View legitimateInterestSection = ViewBindings.findChildViewById(rootView, id);
      if (legitimateInterestSection == null) {
        break missingId;
      }
      SwitchTvItemBinding binding_legitimateInterestSection = SwitchTvItemBinding.bind(legitimateInterestSection);

      // The content layout is the root view itself, so it is never missing and is the same object
      // as rootLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.text_ctv_purpose_detail_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_detail_settings_title;
      TextView settingsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitleText == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_ctv_purpose_detail_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // All nine references are non-null at this point. The two sections are passed as their
      // sub-bindings, not as raw views.
      return new TvPurposeDetailBinding((ConstraintLayout) rootView, contentLayout,
          descriptionText, settingsTitleText, titleText, dividerView, readMoreButton,
          binding_consentSection, binding_legitimateInterestSection);
    }
    // id still holds the id of the first lookup that failed, which may be one of the include ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

}

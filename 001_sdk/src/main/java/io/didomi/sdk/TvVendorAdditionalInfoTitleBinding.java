/*
 * Binds three TextViews, an IAB tag, a subtitle and a title, in the
 * didomi_holder_tv_vendor_additional_info_title layout under a ConstraintLayout root. inflate
 * builds the layout and passes its root to bind, which can also wrap an existing view. bind checks
 * the children in the order tag, subtitle, title and throws on the first miss, so a returned
 * binding has all three set.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvVendorAdditionalInfoTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView iabTagText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private TvVendorAdditionalInfoTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView iabTagText, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iabTagText = iabTagText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorAdditionalInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params but returns
    // the root, which bind requires. addView then attaches it only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorAdditionalInfoTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      TextView iabTagText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_vendor_additional_info_iabtcf_tag);
      if (iabTagText == null) {
        id = R.id.text_ctv_vendor_additional_info_iabtcf_tag;
        break missingId;
      }
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_vendor_additional_info_subtitle);
      if (subtitleText == null) {
        id = R.id.text_ctv_vendor_additional_info_subtitle;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_vendor_additional_info_title);
      if (titleText == null) {
        id = R.id.text_ctv_vendor_additional_info_title;
        break missingId;
      }
      return new TvVendorAdditionalInfoTitleBinding((ConstraintLayout) rootView, iabTagText,
          subtitleText, titleText);
    }
    // Example: a layout lacking both the subtitle and the title fails on the subtitle, because its
    // lookup comes first. The message then names R.id.text_ctv_vendor_additional_info_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

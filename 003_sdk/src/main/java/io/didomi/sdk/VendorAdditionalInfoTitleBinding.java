/*
 * Gives typed access to the tag, subtitle and title texts of the TV vendor additional-info title
 * layout. inflate() builds the layout, and bind() looks the three TextViews up in that order,
 * failing on the first one that is absent. bind() casts the root to ConstraintLayout, and
 * getRoot() returns it. Every field is final and non-null once the binding exists.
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

public final class VendorAdditionalInfoTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView iabTagText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor is private, so bindings only come from bind() after all three texts are found.
   */
  private VendorAdditionalInfoTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView iabTagText, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iabTagText = iabTagText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static VendorAdditionalInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters. Attaching happens below
    // when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorAdditionalInfoTitleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // id is set before each lookup, so a break reports the first missing view. For example, if the
    // subtitle and title are both absent, the subtitle's ID is reported because it is checked
    // first.
    missingId: {
      id = R.id.text_ctv_vendor_additional_info_iabtcf_tag;
      TextView iabTagText = ViewBindings.findChildViewById(rootView, id);
      if (iabTagText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new VendorAdditionalInfoTitleBinding((ConstraintLayout) rootView, iabTagText,
          subtitleText, titleText);
    }
    // The numeric ID becomes its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

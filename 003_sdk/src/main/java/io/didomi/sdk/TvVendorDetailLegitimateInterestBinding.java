/*
 * View binding for the didomi_holder_tv_vendor_detail_legitimate_interest layout. inflate builds
 * the ConstraintLayout tree, and bind pulls out an ImageView, a DidomiTVSwitch and status and
 * title TextViews, then wraps them with the root. Any lookup that returns null ends the labelled
 * block, and the method throws a NullPointerException naming that view's resource. The child
 * fields are public and final, so callers read them directly after one bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class TvVendorDetailLegitimateInterestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final DidomiTVSwitch consentSwitch;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private TvVendorDetailLegitimateInterestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull DidomiTVSwitch consentSwitch,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.consentSwitch = consentSwitch;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailLegitimateInterestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params during inflation. Attaching is done by hand and only
    // when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_legitimate_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailLegitimateInterestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Lookups run image, switch, status, title, and id is updated before each one. So with the
    // switch and title both missing, the message names
    // switch_ctv_vendor_detail_legitimate_interest.
    missingId: {
      id = R.id.image_ctv_vendor_detail_legitimate_interest;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.switch_ctv_vendor_detail_legitimate_interest;
      DidomiTVSwitch consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_legitimate_interest_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_legitimate_interest_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a type check; a root of another class ends in
      // ClassCastException rather than the missing-view error.
      return new TvVendorDetailLegitimateInterestBinding((ConstraintLayout) rootView, image,
          consentSwitch, statusText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

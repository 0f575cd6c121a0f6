/*
 * Binds a TV vendor detail consent row: an image, a DidomiTVSwitch, a status text and a title text
 * inside a ConstraintLayout root. inflate creates the row and hands its root to bind. bind looks
 * up the four children in that order and throws a NullPointerException naming the first id it
 * cannot find.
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

public final class TvVendorDetailConsentBinding implements ViewBinding {
  @NonNull
  public final ImageView image;

  /**
   * Typed as DidomiTVSwitch, so the view found under this id must be that class or a subclass. Any
   * other type fails with ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final DidomiTVSwitch consentSwitch;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private TvVendorDetailConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull DidomiTVSwitch consentSwitch,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.image = image;
    this.consentSwitch = consentSwitch;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @NonNull
  public static TvVendorDetailConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When attachToParent is true, parent must be
    // non-null because the row is then added with addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailConsentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.image_ctv_vendor_detail_consent;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.switch_ctv_vendor_detail_consent;
      DidomiTVSwitch consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_consent_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_consent_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new TvVendorDetailConsentBinding((ConstraintLayout) rootView, image, consentSwitch,
          statusText, titleText);
    }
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

/*
 * Binds the didomi_fragment_tv_qr_code layout: an ImageView for the QR code plus subtitle and
 * title TextViews, all under a ConstraintLayout root. inflate produces the root and hands it to
 * bind, which looks up the three children in order and throws naming the first that is missing.
 * contentLayout is not looked up; it is the root view itself, so contentLayout and getRoot()
 * return the same object.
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

public final class ConstraintFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ConstraintFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView qrCodeImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.qrCodeImage = qrCodeImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root rather than the parent, which is
    // what bind expects. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, R.id.image_ctv_qr_code);
      if (qrCodeImage == null) {
        id = R.id.image_ctv_qr_code;
        break missingId;
      }
      // The root doubles as contentLayout. This cast runs only after the image lookup succeeds,
      // and it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_qr_code_subtitle);
      if (subtitleText == null) {
        id = R.id.text_ctv_qr_code_subtitle;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_qr_code_title);
      if (titleText == null) {
        id = R.id.text_ctv_qr_code_title;
        break missingId;
      }
      return new ConstraintFragmentBinding((ConstraintLayout) rootView, qrCodeImage, contentLayout,
          subtitleText, titleText);
    }
    // Example: if the title view is absent, id holds R.id.text_ctv_qr_code_title and the message
    // ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for didomi_holder_tv_vendor_item. inflate builds the ConstraintLayout tree, and
 * bind looks up the vendor image, the DidomiTVSwitch, and the IAB tag, status and title TextViews,
 * returning them with the root. A missing child stops the lookups, and the method throws a
 * NullPointerException naming that child's resource id. rootContainer and rootView hold the same
 * object, the root cast to ConstraintLayout.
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

public final class TvVendorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final DidomiTVSwitch consentSwitch;

  @NonNull
  public final TextView iabTagText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private TvVendorItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ConstraintLayout rootContainer, @NonNull DidomiTVSwitch consentSwitch,
      @NonNull TextView iabTagText, @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.rootContainer = rootContainer;
    this.consentSwitch = consentSwitch;
    this.iabTagText = iabTagText;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach; the root is added by hand when attachToParent is
    // true, so in that case parent must be non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Lookups run image, switch, IAB tag, status, title, and id is set before each search. So if
    // the status and title views were both absent, the message would name
    // text_ctv_vendor_item_status.
    missingId: {
      id = R.id.image_ctv_vendor_item;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched, so this step cannot break out and needs
      // no id.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.switch_ctv_vendor_item;
      DidomiTVSwitch consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_item_iabtcf_tag;
      TextView iabTagText = ViewBindings.findChildViewById(rootView, id);
      if (iabTagText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_item_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails earlier, with ClassCastException at the
      // rootContainer cast, once the image lookup has succeeded.
      return new TvVendorItemBinding((ConstraintLayout) rootView, image, rootContainer,
          consentSwitch, iabTagText, statusText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

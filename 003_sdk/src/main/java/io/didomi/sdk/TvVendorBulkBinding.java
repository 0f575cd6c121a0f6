/*
 * Holds typed references to the row layout for a bulk vendor toggle on TV: a ConstraintLayout root
 * with a DidomiTVSwitch, a status text and a title text. inflate creates the layout and hands it
 * to bind. bind resolves the three children by id, in the order switch, status, title, and throws
 * a NullPointerException naming the first id it cannot find.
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

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class TvVendorBulkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The child at this id must be a DidomiTVSwitch or a subclass of it. Any other view class at
   * this id fails at assignment.
   */
  @NonNull
  public final DidomiTVSwitch bulkSwitch;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private TvVendorBulkBinding(@NonNull ConstraintLayout rootView,
      @NonNull DidomiTVSwitch bulkSwitch, @NonNull TextView statusText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bulkSwitch = bulkSwitch;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorBulkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the row's own root is returned. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorBulkBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.switch_ctv_vendor_bulk;
      DidomiTVSwitch bulkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bulkSwitch == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_bulk_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_bulk_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and only after all three children were found.
      return new TvVendorBulkBinding((ConstraintLayout) rootView, bulkSwitch, statusText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

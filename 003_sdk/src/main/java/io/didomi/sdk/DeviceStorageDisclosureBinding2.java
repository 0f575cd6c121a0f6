/*
 * Binds a device-storage disclosure row: a title, a description and a detail-indicator image under
 * a ConstraintLayout root. The inflate method creates the layout detached, attaches it to the
 * parent only when asked, and then passes the root to bind. The bind method searches for the
 * description, then the indicator, then the title, stops at the first one that is absent, and
 * throws a NullPointerException naming that ID. The binding exists only when all three views were
 * found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceStorageDisclosureBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionView;

  /**
   * Typed as AppCompatImageView, so the view at this ID must be that class or a subclass; a plain
   * ImageView would fail with ClassCastException when bind assigns it.
   */
  @NonNull
  public final AppCompatImageView detailIndicator;

  @NonNull
  public final TextView titleView;

  private DeviceStorageDisclosureBinding2(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionView, @NonNull AppCompatImageView detailIndicator,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.detailIndicator = detailIndicator;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceStorageDisclosureBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though the view is not attached, so the inflater can build layout
    // params for the root from the parent's type.
    View root = inflater.inflate(R.layout.didomi_holder_device_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceStorageDisclosureBinding2 bind(@NonNull View rootView) {
    int id;
    // Any lookup that misses jumps past the constructor to the throw below, with id still set to
    // the ID that was not found.
    missingId: {
      id = R.id.disclosure_item_description;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.disclosure_item_detail_indicator;
      AppCompatImageView detailIndicator = ViewBindings.findChildViewById(rootView, id);
      if (detailIndicator == null) {
        break missingId;
      }

      id = R.id.disclosure_item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DeviceStorageDisclosureBinding2((ConstraintLayout) rootView, descriptionView,
          detailIndicator, titleView);
    }
    // The numeric ID is turned into its resource name so the message is readable; getResourceName
    // throws Resources.NotFoundException if the ID can't be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

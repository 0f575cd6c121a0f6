/*
 * Binds the didomi_view_sdk_storage_disclosure_item layout: a ConstraintLayout root with three
 * TextViews for a bullet, a duration and a title. inflate creates the views unattached, optionally
 * adds them to the parent, then calls bind. bind looks up the three children in a fixed order
 * (bullet, duration, title) and stops at the first one it cannot find.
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

public final class SdkStorageDisclosureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bulletText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView titleText;

  private SdkStorageDisclosureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bulletText, @NonNull TextView durationText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bulletText = bulletText;
    this.durationText = durationText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkStorageDisclosureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_sdk_storage_disclosure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkStorageDisclosureItemBinding bind(@NonNull View rootView) {
    // Remembers the id of the first child that is not found, for the error message.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches below the given view and skips the view itself, so
      // each of these ids must belong to a descendant, not to the root.
      id = R.id.text_sdk_storage_item_bullet;
      TextView bulletText = ViewBindings.findChildViewById(rootView, id);
      if (bulletText == null) {
        break missingId;
      }

      id = R.id.text_sdk_storage_item_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.text_sdk_storage_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new SdkStorageDisclosureItemBinding((ConstraintLayout) rootView, bulletText,
          durationText, titleText);
    }
    // For example, if the bullet and duration are found but the title is not, id still holds
    // text_sdk_storage_item_title here. The message then names that resource and not an earlier
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

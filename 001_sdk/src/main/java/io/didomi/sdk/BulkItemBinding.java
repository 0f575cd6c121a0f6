/*
 * Gives typed access to the status and title TextViews of the didomi_holder_tv_vendor_bulk layout,
 * whose root must be a LinearLayout. inflate builds the views and routes the root through bind.
 * bind resolves both children by ID in order and throws on the first one it cannot find. Callers
 * therefore get either a complete binding or an exception.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private BulkItemBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params, yet
    // returns the root itself for bind. The optional addView that follows requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_vendor_bulk_status);
      if (statusText == null) {
        id = R.id.text_ctv_vendor_bulk_status;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_vendor_bulk_title);
      if (titleText == null) {
        id = R.id.text_ctv_vendor_bulk_title;
        break missingId;
      }
      // The cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new BulkItemBinding((LinearLayout) rootView, statusText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the didomi_holder_purpose_vendors_item layout: a LinearLayout root holding a vendor
 * ImageView and a vendor TextView. inflate builds the tree and hands it to bind. bind fetches the
 * image first and the text second. The first missing view stops the lookup, and its id is named in
 * the thrown NullPointerException.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeVendorsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vendorImage;

  @NonNull
  public final TextView vendorText;

  private PurposeVendorsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView vendorImage, @NonNull TextView vendorText) {
    this.rootView = rootView;
    this.vendorImage = vendorImage;
    this.vendorText = vendorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeVendorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attaching turned off lets the inflater pick layout params suited to the
    // parent. When attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_vendors_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeVendorsItemBinding bind(@NonNull View rootView) {
    // Remembers the id of the first child that is not found, for the error message.
    int id;
    missingId: {
      id = R.id.image_purpose_vendor;
      ImageView vendorImage = ViewBindings.findChildViewById(rootView, id);
      if (vendorImage == null) {
        break missingId;
      }

      id = R.id.text_purpose_vendor;
      TextView vendorText = ViewBindings.findChildViewById(rootView, id);
      if (vendorText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new PurposeVendorsItemBinding((LinearLayout) rootView, vendorImage, vendorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

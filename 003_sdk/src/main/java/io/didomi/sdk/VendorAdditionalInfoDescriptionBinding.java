/*
 * Gives typed access to the image, description text and label text of the TV vendor
 * additional-info description layout. inflate() builds the layout, and bind() looks the three
 * views up in that order, failing on the first one that is absent. bind() casts the root to
 * ConstraintLayout, and getRoot() returns it. Every field is final and non-null once the binding
 * exists.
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

public final class VendorAdditionalInfoDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView labelText;

  /**
   * The constructor is private, so bindings only come from bind() after all three views are found.
   */
  private VendorAdditionalInfoDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView descriptionText,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.descriptionText = descriptionText;
    this.labelText = labelText;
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
  public static VendorAdditionalInfoDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters. Attaching happens below
    // when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorAdditionalInfoDescriptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // id is set before each lookup, so a break reports the first missing view. For example, if
    // both texts are absent, the description's ID is reported because it is checked before the
    // label.
    missingId: {
      id = R.id.image_ctv_vendor_additional_info;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new VendorAdditionalInfoDescriptionBinding((ConstraintLayout) rootView, imageView,
          descriptionText, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

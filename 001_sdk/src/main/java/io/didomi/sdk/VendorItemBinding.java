/*
 * Binds the didomi_holder_tv_purpose_additional_info_vendors_count layout: a Button for the vendor
 * count, a title TextView and a divider View, beneath a LinearLayout root. inflate creates the
 * layout and gives its root to bind. bind resolves the button, the title and the divider in that
 * order and throws a NullPointerException naming the first missing one, so a returned binding
 * never has a null field.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VendorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button vendorsCountButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  private VendorItemBinding(@NonNull LinearLayout rootView, @NonNull Button vendorsCountButton,
      @NonNull TextView titleText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.vendorsCountButton = vendorsCountButton;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root while applying the parent's layout params. The
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_vendors_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      Button vendorsCountButton = ViewBindings.findChildViewById(rootView, R.id.button_ctv_purpose_additional_info_vendors_count);
      if (vendorsCountButton == null) {
        id = R.id.button_ctv_purpose_additional_info_vendors_count;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_purpose_additional_info_vendors_count_title);
      if (titleText == null) {
        id = R.id.text_ctv_purpose_additional_info_vendors_count_title;
        break missingId;
      }
      // This field is declared as a plain View, so the divider may be any view class in the
      // layout.
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.view_ctv_purpose_detail_divider);
      if (dividerView == null) {
        id = R.id.view_ctv_purpose_detail_divider;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new VendorItemBinding((LinearLayout) rootView, vendorsCountButton, titleText,
          dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

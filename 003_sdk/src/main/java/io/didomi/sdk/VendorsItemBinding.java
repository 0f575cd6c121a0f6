/*
 * View binding for a vendor list row whose root is a LinearLayout holding an image, a text and a
 * DidomiToggle. inflate builds the row and passes its root to bind, which looks the three children
 * up by id in a fixed order. The first child not found ends the search and its id is reported in
 * the thrown exception, so ids after it are not checked.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class VendorsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageVendorItem;

  @NonNull
  public final TextView textVendorItem;

  @NonNull
  public final DidomiToggle toggleVendorItem;

  private VendorsItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageVendorItem, @NonNull TextView textVendorItem,
      @NonNull DidomiToggle toggleVendorItem) {
    this.rootView = rootView;
    this.imageVendorItem = imageVendorItem;
    this.textVendorItem = textVendorItem;
    this.toggleVendorItem = toggleVendorItem;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static VendorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the call returns the row itself, and the parent, when given, only provides layout
    // params until addView attaches the row.
    View root = inflater.inflate(R.layout.didomi_holder_vendors_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.image_vendor_item;
      AppCompatImageView imageVendorItem = ViewBindings.findChildViewById(rootView, id);
      if (imageVendorItem == null) {
        break missingId;
      }

      id = R.id.text_vendor_item;
      TextView textVendorItem = ViewBindings.findChildViewById(rootView, id);
      if (textVendorItem == null) {
        break missingId;
      }

      id = R.id.toggle_vendor_item;
      DidomiToggle toggleVendorItem = ViewBindings.findChildViewById(rootView, id);
      if (toggleVendorItem == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException even when all three children are found.
      return new VendorsItemBinding((LinearLayout) rootView, imageVendorItem, textVendorItem,
          toggleVendorItem);
    }
    // Example: if the image is found but text_vendor_item is absent, id still holds the text id
    // here, so the message names that view rather than the toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

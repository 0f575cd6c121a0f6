/*
 * Binds the vendors RecyclerView inside the didomi_fragment_tv_purpose_vendors layout, whose root
 * is a FrameLayout. inflate inflates and forwards to bind, which looks the list up by ID. It
 * throws with the ID's resource name when the list is missing, so vendorsList is never null on a
 * returned binding.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPurposeVendorsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView vendorsList;

  private TvPurposeVendorsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView vendorsList) {
    this.rootView = rootView;
    this.vendorsList = vendorsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeVendorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself. A true
    // attachToParent then adds that root to parent, which must not be null.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      RecyclerView vendorsList = ViewBindings.findChildViewById(rootView, R.id.list_ctv_purpose_vendors);
      if (vendorsList == null) {
        id = R.id.list_ctv_purpose_vendors;
        break missingId;
      }

      return new TvPurposeVendorsBinding((FrameLayout) rootView, vendorsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

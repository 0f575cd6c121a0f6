/*
 * View binding for the didomi_fragment_tv_purpose_vendors layout. inflate creates the view tree,
 * then bind finds the list_ctv_purpose_vendors RecyclerView in it and keeps it with the
 * FrameLayout root. Code that already holds the inflated view can call bind directly.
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

public final class TvPurposeVendorsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView purposeVendorsList;

  private TvPurposeVendorsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView purposeVendorsList) {
    this.rootView = rootView;
    this.purposeVendorsList = purposeVendorsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeVendorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while attaching stays a
    // separate step. parent must be non-null when attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.list_ctv_purpose_vendors;
      RecyclerView purposeVendorsList = ViewBindings.findChildViewById(rootView, id);
      if (purposeVendorsList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so binding a view of another type throws
      // ClassCastException.
      return new TvPurposeVendorsFragmentBinding((FrameLayout) rootView, purposeVendorsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

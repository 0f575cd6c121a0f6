/*
 * Binds a layout with no referenced children and keeps only its root as a plain View. bind accepts
 * any non-null View without a cast.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeVendorsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvPurposeVendorsHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Unlike the sibling bindings, there is no typed getRootView here, so getRoot is the only
    // accessor.
    return rootView;
  }

  @NonNull
  public static TvPurposeVendorsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeVendorsHeaderBinding(rootView);
  }
}

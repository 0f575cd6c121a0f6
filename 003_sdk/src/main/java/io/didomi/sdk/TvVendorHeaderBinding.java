/*
 * View binding for didomi_holder_tv_vendor_header, a layout with no child views to look up: bind
 * only wraps the root, whatever its class.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvVendorHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvVendorHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorHeaderBinding bind(@NonNull View rootView) {
    // The root is the only thing checked; a null argument throws a NullPointerException with the
    // message rootView instead of building an empty binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvVendorHeaderBinding(rootView);
  }
}

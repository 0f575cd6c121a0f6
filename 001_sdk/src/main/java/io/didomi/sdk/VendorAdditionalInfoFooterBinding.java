/*
 * Binds a footer layout that keeps no child views, only the root. inflate creates the root and
 * adds it to the parent when asked, and bind then wraps it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class VendorAdditionalInfoFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private VendorAdditionalInfoFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorAdditionalInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorAdditionalInfoFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookups or casts are done, so any non-null view is accepted regardless of its type.
    return new VendorAdditionalInfoFooterBinding(rootView);
  }
}

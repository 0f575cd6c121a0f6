/*
 * Wraps the root of the TV vendor additional-info footer layout, which exposes no child views, so
 * bind() only checks for null and stores the view. inflate() builds the layout detached and
 * attaches it only when asked. getRoot() returns the stored view, whatever its type.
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
    // Passing false lets the parent supply layout parameters. A true flag with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorAdditionalInfoFooterBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VendorAdditionalInfoFooterBinding(rootView);
  }
}

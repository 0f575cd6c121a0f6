/*
 * Binds a layout whose root is its only view, a TextView. bind therefore has no children to look
 * up and just wraps the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvVendorSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvVendorSectionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root TextView itself reaches bind. The later addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorSectionBinding bind(@NonNull View rootView) {
    // Throws with the message rootView when given null. A root that is not a TextView instead
    // fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvVendorSectionBinding((TextView) rootView);
  }
}

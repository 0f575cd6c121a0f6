/*
 * Wraps a layout whose root is itself a TextView, so the binding has no child fields. bind only
 * checks the root for null and casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeVendorsContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvPurposeVendorsContentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static TvPurposeVendorsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsContentBinding bind(@NonNull View rootView) {
    // There are no child lookups that could report a missing view, so the null root is checked
    // explicitly. A root that is not a TextView fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeVendorsContentBinding((TextView) rootView);
  }
}

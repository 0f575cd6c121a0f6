/*
 * Wraps the didomi_holder_tv_purpose_divider layout, whose root is a plain View with no children.
 * bind needs no cast or id lookups and only rejects a null root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvPurposeDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the divider itself; it is added to the parent only if requested.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeDividerBinding(rootView);
  }
}

/*
 * Wraps the didomi_holder_tv_purpose_additional_info_header layout by keeping its root as a plain
 * View. There are no child views to find, so bind fails only on a null argument.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeAdditionalInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvPurposeAdditionalInfoHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeAdditionalInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes the layout params. The addView below
    // then attaches the view once, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeAdditionalInfoHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeAdditionalInfoHeaderBinding(rootView);
  }
}

/*
 * Wraps the didomi_holder_tv_purpose_additional_info_description layout, whose root is a single
 * TextView with nothing else to look up. inflate builds it unattached, attaches it when asked,
 * then passes it to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeAdditionalInfoDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvPurposeAdditionalInfoDescriptionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeAdditionalInfoDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. When attachToParent is true, the parent must
    // not be null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeAdditionalInfoDescriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is anything other than a TextView.
    return new TvPurposeAdditionalInfoDescriptionBinding((TextView) rootView);
  }
}

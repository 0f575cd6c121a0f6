/*
 * Wraps the didomi_holder_tv_purpose_data_processing_header layout, whose root is a single
 * TextView with no child views to look up. The binding exposes only that root, both as a TextView
 * and as a plain View.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeDataProcessingHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvPurposeDataProcessingHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRootTextView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootTextView();
  }

  @NonNull
  public static TvPurposeDataProcessingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the TextView itself is returned; addView attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_data_processing_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDataProcessingHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast fail.
    return new TvPurposeDataProcessingHeaderBinding((TextView) rootView);
  }
}

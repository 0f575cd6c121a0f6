/*
 * Wraps the didomi_holder_tv_purpose_description layout, a lone TextView root with no children to
 * resolve. The binding returns that TextView from both getRootTextView and getRoot.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvPurposeDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvPurposeDescriptionBinding(@NonNull TextView rootView) {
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
  public static TvPurposeDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the TextView is returned as the root; addView
    // runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDescriptionBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because the annotation alone does not stop a null from
    // being passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeDescriptionBinding((TextView) rootView);
  }
}

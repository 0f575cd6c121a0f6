/*
 * Wraps the didomi_holder_tv_footer layout, keeping its root as a plain View with no child
 * lookups. inflate creates the view detached, attaches it only on request, then calls bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TvFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvFooterBinding bind(@NonNull View rootView) {
    // Guards against null despite the annotation, which is not checked at run time. No cast
    // follows, so any View type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvFooterBinding(rootView);
  }
}

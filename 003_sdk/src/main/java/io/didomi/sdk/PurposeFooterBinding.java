/*
 * Binding for didomi_holder_purpose_footer, whose root view is itself an AppCompatButton, so bind
 * does no child lookups and only checks for null and casts. inflate inflates the layout,
 * optionally adds it to parent, then calls bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class PurposeFooterBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private PurposeFooterBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_purpose_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new PurposeFooterBinding((AppCompatButton) rootView);
  }
}

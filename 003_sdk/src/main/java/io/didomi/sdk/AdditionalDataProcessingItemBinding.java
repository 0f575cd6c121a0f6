/*
 * Binds the additional data processing item layout, whose root view is itself the only view, so
 * the binding keeps no child references. Callers either inflate the layout through inflate, which
 * then delegates to bind, or pass an already inflated view to bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class AdditionalDataProcessingItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private AdditionalDataProcessingItemBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public AppCompatButton getRootView() {
    return rootView;
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_additional_data_processing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the layout root is an AppCompatButton.
    return new AdditionalDataProcessingItemBinding((AppCompatButton) rootView);
  }
}

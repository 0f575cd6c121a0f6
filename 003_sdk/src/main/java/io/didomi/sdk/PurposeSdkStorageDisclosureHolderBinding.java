/*
 * Binds the didomi_holder_purpose_sdk_storage_disclosure layout, whose root is itself an
 * AppCompatButton with no child views to look up. inflate creates the view detached, attaches it
 * only when asked, then wraps it through bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class PurposeSdkStorageDisclosureHolderBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private PurposeSdkStorageDisclosureHolderBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeSdkStorageDisclosureHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_purpose_sdk_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeSdkStorageDisclosureHolderBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. This check turns a null argument into a
    // NullPointerException named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PurposeSdkStorageDisclosureHolderBinding((AppCompatButton) rootView);
  }
}

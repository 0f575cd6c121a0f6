/*
 * Wraps the TV SDK storage disclosure item layout and exposes its icon, its text and its root as a
 * container. bind finds the icon and the text by id in that order and reports the first one
 * missing. The container field is the root LinearLayout itself.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPurposeSdkStorageDisclosureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textView;

  private TvPurposeSdkStorageDisclosureItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView iconView, @NonNull LinearLayout container, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TvPurposeSdkStorageDisclosureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_sdk_storage_disclosure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeSdkStorageDisclosureItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The icon is looked up before the root is cast, so a missing icon is reported even when the
      // root is not a LinearLayout.
      id = R.id.image_ctv_purpose_sdk_storage_disclosure_item;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // This is the root view itself, not a child, so it needs no lookup; a root of any other type
      // throws a ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text_ctv_purpose_sdk_storage_disclosure_item;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TvPurposeSdkStorageDisclosureItemBinding((LinearLayout) rootView, iconView,
          container, textView);
    }
    // id holds whichever lookup failed last. For example, if the icon is present but the text is
    // not, the message names text_ctv_purpose_sdk_storage_disclosure_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

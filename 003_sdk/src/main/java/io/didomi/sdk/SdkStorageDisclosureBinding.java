/*
 * Gives typed access to the views of the SDK storage disclosure layout. inflate() builds the
 * layout, and bind() looks up the close button, header, description text, title text and list
 * container in that order, failing on the first one that is absent. bind() casts the root to
 * ConstraintLayout, and getRoot() returns it. Every field is final and non-null once the binding
 * exists.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class SdkStorageDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * The constructor is private, so bindings only come from bind() after all five views are found.
   */
  private SdkStorageDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
      @NonNull TextView descriptionText, @NonNull TextView titleText,
      @NonNull LinearLayout listLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerView = headerView;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.listLayout = listLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static SdkStorageDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent supplies layout parameters without
    // attaching. The view is added below only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_sdk_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkStorageDisclosureBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each step records id before its lookup, so a break reports the exact view that was not
    // found. Falling through to the end returns a complete binding.
    missingId: {
      id = R.id.button_sdk_storage_header_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_sdk_storage;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.text_sdk_storage_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.text_sdk_storage_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_sdk_storage_list;
      // The lookup's result is cast to the declared LinearLayout type, so a view with this ID of
      // another kind throws ClassCastException here rather than returning null.
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SdkStorageDisclosureBinding((ConstraintLayout) rootView, closeButton, headerView,
          descriptionText, titleText, listLayout);
    }
    // The numeric ID becomes its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

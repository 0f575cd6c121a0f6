/*
 * Holds typed references to the views of one inflated device-storage disclosure layout. inflate
 * creates the layout and hands its root to bind, which looks up six required child views in a
 * fixed order and then builds the instance. The first view not found aborts binding with a
 * NullPointerException that names its id. Once built, the fields are final and point into that one
 * view tree, so each new inflation needs a new binding.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class DeviceStorageDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final HeaderView disclosureHeader;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final FrameLayout selectedDisclosureContainer;

  @NonNull
  public final View bottomDivider;

  private DeviceStorageDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView disclosureHeader,
      @NonNull Button nextButton, @NonNull Button previousButton,
      @NonNull FrameLayout selectedDisclosureContainer, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.disclosureHeader = disclosureHeader;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.selectedDisclosureContainer = selectedDisclosureContainer;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DeviceStorageDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new layout root rather than
    // parent, while parent still supplies layout parameters. Attachment is then done by hand with
    // addView. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.didomi_fragment_device_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceStorageDisclosureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control falls
    // through to the resource-name lookup below. Views are checked in declaration order. For
    // example, if both the close button and the divider are missing, the first break fires at the
    // close button, so only its id is reported.
    missingId: {
      id = R.id.button_disclosure_header_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.disclosure_header;
      HeaderView disclosureHeader = ViewBindings.findChildViewById(rootView, id);
      if (disclosureHeader == null) {
        break missingId;
      }

      id = R.id.disclosure_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.disclosure_previous;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.selected_disclosure_container;
      FrameLayout selectedDisclosureContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedDisclosureContainer == null) {
        break missingId;
      }

      id = R.id.view_disclosures_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so it must be a ConstraintLayout. Any other class
      // throws ClassCastException here, even after all six lookups have succeeded.
      return new DeviceStorageDisclosureBinding((ConstraintLayout) rootView, closeButton,
          disclosureHeader, nextButton, previousButton, selectedDisclosureContainer, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

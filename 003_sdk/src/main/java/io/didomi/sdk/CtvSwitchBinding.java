/*
 * Binds the didomi_view_switch layout to typed fields: a FrameLayout root holding two ImageViews,
 * one for the background and one for the button. inflate creates the view tree and then defers to
 * bind. bind looks up each child by id and fails fast if one is absent, so a binding object exists
 * only when both views were found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CtvSwitchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView buttonImage;

  private CtvSwitchBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView buttonImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonImage = buttonImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtvSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens in the next step and only when attachToParent is true; in that case parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.didomi_view_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtvSwitchBinding bind(@NonNull View rootView) {
    // Remembers the id of the first child that is not found, for the error message.
    int id;
    missingId: {
      id = R.id.image_ctv_switch_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.image_ctv_switch_button;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new CtvSwitchBinding((FrameLayout) rootView, backgroundImage, buttonImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

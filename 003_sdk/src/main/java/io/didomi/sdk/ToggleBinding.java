/*
 * Binds the didomi_view_toggle layout: a FrameLayout root with a background view and a button
 * ImageView below it. inflate creates the views detached, adds them to the parent only when asked,
 * and calls bind. bind exposes the root twice, once as the private root and once as the public
 * toggleLayout field, then looks up the two children in order.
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

public final class ToggleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout toggleLayout;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView buttonImage;

  private ToggleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout toggleLayout,
      @NonNull View backgroundView, @NonNull ImageView buttonImage) {
    this.rootView = rootView;
    this.toggleLayout = toggleLayout;
    this.backgroundView = backgroundView;
    this.buttonImage = buttonImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleBinding bind(@NonNull View rootView) {
    // Remembers the id of the first child that is not found, for the error message.
    int id;
    missingId: {
      // toggleLayout is the root itself, so it is taken by cast rather than by lookup, because
      // findChildViewById only searches below the view it is given.
      FrameLayout toggleLayout = (FrameLayout) rootView;

      id = R.id.image_toggle_background;
      // Typed as a plain View, so a view of any class with this id is accepted.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.image_toggle_button;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      return new ToggleBinding((FrameLayout) rootView, toggleLayout, backgroundView, buttonImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

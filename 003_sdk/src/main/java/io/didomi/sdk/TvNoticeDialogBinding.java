/*
 * Holds typed references to the views of the didomi_activity_tv_notice_dialog layout: a
 * FrameLayout root, two FrameLayout containers and a background view. inflate builds the view tree
 * and passes it to bind. bind looks up each required child by id and fails fast if one is absent,
 * and the binding's fields then stay fixed for its lifetime.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerPrimary;

  @NonNull
  public final FrameLayout containerSecondary;

  @NonNull
  public final View viewBackground;

  private TvNoticeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerPrimary, @NonNull FrameLayout containerSecondary,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.containerPrimary = containerPrimary;
    this.containerSecondary = containerSecondary;
    this.viewBackground = viewBackground;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static TvNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent, so the root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind needs. The parent is used only to create layout params.
    View root = inflater.inflate(R.layout.didomi_activity_tv_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvNoticeDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be reported
    int id;
    // Each lookup sets id first, so a break leaves id naming the first missing view. For example,
    // if the primary container is found but the secondary is not, the message names
    // container_ctv_notice_secondary.
    missingId: {
      id = R.id.container_ctv_notice_primary;
      FrameLayout containerPrimary = ViewBindings.findChildViewById(rootView, id);
      if (containerPrimary == null) {
        break missingId;
      }

      id = R.id.container_ctv_notice_secondary;
      FrameLayout containerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (containerSecondary == null) {
        break missingId;
      }

      id = R.id.view_ctv_notice_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new TvNoticeDialogBinding((FrameLayout) rootView, containerPrimary, containerSecondary,
          viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

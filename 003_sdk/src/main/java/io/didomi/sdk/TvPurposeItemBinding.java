/*
 * Wraps the TV purpose item layout and exposes its switch, subtitle and title as typed fields.
 * bind checks them in that order and fails on the first one it cannot find. The container field
 * and the root are the same ConstraintLayout object.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class TvPurposeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DidomiTVSwitch switchView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private TvPurposeItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout container, @NonNull DidomiTVSwitch switchView,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.switchView = switchView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TvPurposeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is used as the container, so container and rootLayout refer to the same
      // view, and no lookup is needed for it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The switch is checked first. If it is missing, the error names switch_ctv_purpose_item
      // even when the texts are missing too.
      id = R.id.switch_ctv_purpose_item;
      DidomiTVSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_item_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast repeats the one used for container; a root that is not a ConstraintLayout
      // has already thrown by this point.
      return new TvPurposeItemBinding((ConstraintLayout) rootView, container, switchView,
          subtitleView, titleView);
    }
    // For example, with the switch and subtitle found but the title absent, id still holds
    // text_ctv_purpose_item_title. Its full resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

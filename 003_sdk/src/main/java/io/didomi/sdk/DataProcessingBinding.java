/*
 * Holds typed references to the views of the data-processing layout: an image, a label and a
 * retention-time text under a ConstraintLayout root. The inflate method builds the layout
 * detached, adds it to the parent only on request, then hands the root to bind. The bind method
 * looks up each child by ID in a fixed order and fails fast on the first one it can't find. A
 * binding is constructed only after all three children are found, so its public fields are never
 * null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataProcessingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView retentionTimeView;

  private DataProcessingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView labelView, @NonNull TextView retentionTimeView) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelView = labelView;
    this.retentionTimeView = retentionTimeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand means root is the layout's
    // own top view, not the parent, which bind needs for its cast and lookups; when attachToParent
    // is true, a parent must be given, or addView is called on null.
    View root = inflater.inflate(R.layout.didomi_view_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataProcessingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure exit: id always holds the last ID
    // tried, so the error names the view that was not found.
    missingId: {
      id = R.id.image_data_processing;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text_data_processing_label;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.text_data_processing_retention_time;
      TextView retentionTimeView = ViewBindings.findChildViewById(rootView, id);
      if (retentionTimeView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new DataProcessingBinding((ConstraintLayout) rootView, icon, labelView,
          retentionTimeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

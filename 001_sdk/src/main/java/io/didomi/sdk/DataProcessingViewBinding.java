/*
 * Gives typed access to an ImageView and to label and retention-time TextViews in the
 * didomi_view_data_processing layout, rooted at a ConstraintLayout. inflate creates the view tree
 * and passes its root to bind, which can also be called on an existing view. bind searches for the
 * three children in the order image, label, retention time, and stops at the first miss, so a
 * returned binding has every field set.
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

public final class DataProcessingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView retentionTimeText;

  private DataProcessingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView labelText,
      @NonNull TextView retentionTimeText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.labelText = labelText;
    this.retentionTimeText = retentionTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataProcessingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind while still applying the parent's
    // layout params. The manual addView below then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_view_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataProcessingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_data_processing);
      if (imageView == null) {
        id = R.id.image_data_processing;
        break missingId;
      }
      TextView labelText = ViewBindings.findChildViewById(rootView, R.id.text_data_processing_label);
      if (labelText == null) {
        id = R.id.text_data_processing_label;
        break missingId;
      }
      TextView retentionTimeText = ViewBindings.findChildViewById(rootView, R.id.text_data_processing_retention_time);
      if (retentionTimeText == null) {
        id = R.id.text_data_processing_retention_time;
        break missingId;
      }
      return new DataProcessingViewBinding((ConstraintLayout) rootView, imageView, labelText,
          retentionTimeText);
    }
    // Only the first missing ID is reported. If both the label and retention-time views are
    // absent, the message names the label view's resource, since its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

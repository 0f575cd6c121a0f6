/*
 * Holds typed references to the didomi_holder_tv_purpose_data_processing_item layout: a
 * LinearLayout root holding one ImageView and one TextView. inflate builds the tree and passes it
 * to bind. bind finds both children by id, image first, and throws with the resource name of the
 * first one missing.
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

public final class TvPurposeDataProcessingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private TvPurposeDataProcessingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static TvPurposeDataProcessingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; attaching is handled separately
    // below.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_data_processing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDataProcessingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be reported
    int id;
    // If the image is found but the text is not, id keeps text_ctv_purpose_data_processing_item
    // and the exception names it. If the image is missing, the text lookup never runs.
    missingId: {
      id = R.id.image_ctv_purpose_data_processing_item;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_data_processing_item;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TvPurposeDataProcessingItemBinding((LinearLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

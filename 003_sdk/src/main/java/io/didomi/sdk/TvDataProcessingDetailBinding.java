/*
 * Holds typed references to the TV data-processing detail layout: two arrow images, a linear
 * container, a scroll view, two text switchers and a title, under a ConstraintLayout root. inflate
 * creates the layout and delegates to bind. bind finds all seven children by id in a fixed order
 * and throws a NullPointerException naming the first one missing.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDataProcessingDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftArrowImage;

  @NonNull
  public final ImageView rightArrowImage;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The subtitle and description are held as TextSwitchers rather than TextViews, so callers set
   * their text through the switcher API.
   */
  @NonNull
  public final TextSwitcher descriptionSwitcher;

  @NonNull
  public final TextSwitcher subtitleSwitcher;

  @NonNull
  public final TextView titleText;

  private TvDataProcessingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftArrowImage, @NonNull ImageView rightArrowImage,
      @NonNull LinearLayout containerLayout, @NonNull ScrollView scrollView,
      @NonNull TextSwitcher descriptionSwitcher, @NonNull TextSwitcher subtitleSwitcher,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.leftArrowImage = leftArrowImage;
    this.rightArrowImage = rightArrowImage;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.descriptionSwitcher = descriptionSwitcher;
    this.subtitleSwitcher = subtitleSwitcher;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDataProcessingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned. The optional attach happens
    // separately, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_data_processing_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDataProcessingDetailBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_ctv_data_processing_detail_left_arrow_image;
      ImageView leftArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowImage == null) {
        break missingId;
      }

      id = R.id.image_ctv_data_processing_detail_right_arrow_image;
      ImageView rightArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImage == null) {
        break missingId;
      }

      id = R.id.layout_ctv_data_processing_detail_container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.scroll_ctv_data_processing_detail;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switcher_ctv_data_processing_detail_description;
      TextSwitcher descriptionSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSwitcher == null) {
        break missingId;
      }

      id = R.id.switcher_ctv_data_processing_detail_subtitle;
      TextSwitcher subtitleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitcher == null) {
        break missingId;
      }

      id = R.id.text_ctv_data_processing_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. A different root class
      // throws ClassCastException even when all children were found.
      return new TvDataProcessingDetailBinding((ConstraintLayout) rootView, leftArrowImage,
          rightArrowImage, containerLayout, scrollView, descriptionSwitcher, subtitleSwitcher,
          titleText);
    }
    // The failed lookup's id is converted to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

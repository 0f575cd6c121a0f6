/*
 * Holds typed references to the views of the TV device storage disclosure detail layout. These are
 * a title text, two text switchers, left and right arrow images, a scroll view and a linear
 * container, all under a ConstraintLayout root. inflate builds the layout and hands its root to
 * bind. bind looks up each child by resource id in a fixed order and stops at the first one that
 * is absent. A missing child produces a NullPointerException that names that id's resource, so a
 * binding is returned only when all seven children were found.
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

public final class TvDeviceStorageDisclosureDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextSwitcher descriptionLegalSwitcher;

  @NonNull
  public final ImageView leftArrowImage;

  @NonNull
  public final ImageView rightArrowImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextSwitcher subtitleSwitcher;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind, which has already checked that each child argument
   * is non-null.
   */
  private TvDeviceStorageDisclosureDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftArrowImage, @NonNull ImageView rightArrowImage,
      @NonNull LinearLayout container, @NonNull ScrollView scrollView,
      @NonNull TextSwitcher descriptionLegalSwitcher, @NonNull TextSwitcher subtitleSwitcher,
      @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.leftArrowImage = leftArrowImage;
    this.rightArrowImage = rightArrowImage;
    this.container = container;
    this.scrollView = scrollView;
    this.descriptionLegalSwitcher = descriptionLegalSwitcher;
    this.subtitleSwitcher = subtitleSwitcher;
    this.titleText = titleText;
  }

  @NonNull
  public static TvDeviceStorageDisclosureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that the parent only supplies layout parameters and the view is not
    // added yet. When attachToParent is true, the view is added below, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_device_storage_disclosure_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDeviceStorageDisclosureDetailBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // A labeled block. Each break skips the return and falls through to the exception code, with
    // id still holding the id of the view that was not found. For example, if the arrows and the
    // container are found but the scroll view is absent, id equals the scroll view's id and the
    // message names that resource.
    missingId: {
      id = R.id.image_ctv_device_storage_disclosure_detail_left_arrow_image;
      ImageView leftArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowImage == null) {
        break missingId;
      }

      id = R.id.image_ctv_device_storage_disclosure_detail_right_arrow_image;
      ImageView rightArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImage == null) {
        break missingId;
      }

      id = R.id.layout_ctv_device_storage_disclosure_detail_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.scroll_ctv_device_storage_disclosure_detail;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switcher_ctv_device_storage_disclosure_detail_description_legal;
      TextSwitcher descriptionLegalSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLegalSwitcher == null) {
        break missingId;
      }

      id = R.id.switcher_ctv_device_storage_disclosure_detail_subtitle;
      TextSwitcher subtitleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitcher == null) {
        break missingId;
      }

      id = R.id.text_ctv_device_storage_disclosure_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. A root of another type raises ClassCastException
      // instead of the missing-view error.
      return new TvDeviceStorageDisclosureDetailBinding((ConstraintLayout) rootView, leftArrowImage,
          rightArrowImage, container, scrollView, descriptionLegalSwitcher, subtitleSwitcher,
          titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    // Returns the same ConstraintLayout as getRootLayout, typed as View to satisfy the ViewBinding
    // interface.
    return getRootLayout();
  }

}

/*
 * View binding for didomi_holder_tv_vendor_detail_section_title. inflate creates the LinearLayout
 * tree, and bind finds the title TextView and a divider View inside it. bind returns them with the
 * root, or throws a NullPointerException that names the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvVendorDetailSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleText;

  private TvVendorDetailSectionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the inflated root is added with addView
    // after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailSectionTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // The title is checked before the divider, although the constructor takes the divider first;
    // if both are missing, the error names text_ctv_vendor_detail_section_title.
    missingId: {
      id = R.id.text_ctv_vendor_detail_section_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_ctv_vendor_detail_section_title_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // dividerView is typed as plain View, so any view class with that id is accepted.
      return new TvVendorDetailSectionTitleBinding((LinearLayout) rootView, dividerView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

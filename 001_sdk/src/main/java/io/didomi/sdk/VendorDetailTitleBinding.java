/*
 * Wraps a layout whose ConstraintLayout root holds a title TextView and an iabtcf tag TextView.
 * inflate builds the view tree and calls bind. bind finds the title first and then the tag, and
 * builds the binding only when both exist.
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

public final class VendorDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * The tag is required just like the title. A layout without the tag view cannot be bound at all,
   * even if the caller never uses the tag.
   */
  @NonNull
  public final TextView iabtcfTag;

  private VendorDetailTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView iabtcfTag) {
    this.rootView = rootView;
    this.title = title;
    this.iabtcfTag = iabtcfTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static VendorDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so its layout params fit the
    // parent. Attaching afterward needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorDetailTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_title_iabtcf_tag;
      TextView iabtcfTag = ViewBindings.findChildViewById(rootView, id);
      if (iabtcfTag == null) {
        break missingId;
      }

      return new VendorDetailTitleBinding((ConstraintLayout) rootView, title, iabtcfTag);
    }
    // If the title is present but the tag is not, id still holds
    // R.id.text_ctv_vendor_detail_title_iabtcf_tag, and that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

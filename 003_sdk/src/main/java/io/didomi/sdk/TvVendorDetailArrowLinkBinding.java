/*
 * Holds a typed reference to the TV vendor-detail arrow-link row: a LinearLayout root with a
 * single TextView child. inflate creates the layout, optionally attaches it to the parent, and
 * passes it to bind. bind looks up the one child and throws a NullPointerException naming its id
 * if it is missing.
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

public final class TvVendorDetailArrowLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrowLinkText;

  private TvVendorDetailArrowLinkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arrowLinkText) {
    this.rootView = rootView;
    this.arrowLinkText = arrowLinkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailArrowLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so this returns the row root rather than the parent. An attach
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_arrow_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailArrowLinkBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_arrow_link;
      TextView arrowLinkText = ViewBindings.findChildViewById(rootView, id);
      if (arrowLinkText == null) {
        break missingId;
      }

      // Reached only when the text child exists. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new TvVendorDetailArrowLinkBinding((LinearLayout) rootView, arrowLinkText);
    }
    // The id is always the arrow-link text's id here, because it is the only lookup. It is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

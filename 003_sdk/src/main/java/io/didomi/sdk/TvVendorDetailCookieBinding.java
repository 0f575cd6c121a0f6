/*
 * Binds the TV vendor detail cookie layout, a LinearLayout root holding one TextView. inflate
 * creates the layout and passes its root to bind. bind finds the text by id or throws a
 * NullPointerException naming the missing resource.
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

public final class TvVendorDetailCookieBinding implements ViewBinding {
  @NonNull
  public final TextView cookieText;

  private TvVendorDetailCookieBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cookieText) {
    this.rootLayout = rootView;
    this.cookieText = cookieText;
  }

  @NonNull
  public static TvVendorDetailCookieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it below.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailCookieBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_cookie;
      TextView cookieText = ViewBindings.findChildViewById(rootView, id);
      if (cookieText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type makes this cast throw
      // ClassCastException.
      return new TvVendorDetailCookieBinding((LinearLayout) rootView, cookieText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    // Returns the same LinearLayout as getRootLayout, typed as View for the ViewBinding interface.
    return getRootLayout();
  }

}

/*
 * Binds the TV vendor detail disclaimer layout: a description text, a title text and tcfTagText,
 * all within a ConstraintLayout root. inflate creates the layout and passes its root to bind. bind
 * looks up the three texts in that order and throws a NullPointerException naming the first one it
 * cannot find, so a returned binding always holds all three.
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

public final class TvVendorDetailDisclaimerBinding implements ViewBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tcfTagText;

  private TvVendorDetailDisclaimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView titleText,
      @NonNull TextView tcfTagText) {
    this.rootLayout = rootView;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.tcfTagText = tcfTagText;
  }

  @NonNull
  public static TvVendorDetailDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailDisclaimerBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // Any break from this block skips the constructor, so no partly filled binding is ever
    // created.
    missingId: {
      id = R.id.text_ctv_vendor_detail_disclaimer_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_disclaimer_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_iabtcf_tag;
      TextView tcfTagText = ViewBindings.findChildViewById(rootView, id);
      if (tcfTagText == null) {
        break missingId;
      }

      return new TvVendorDetailDisclaimerBinding((ConstraintLayout) rootView, descriptionText,
          titleText, tcfTagText);
    }
    // If, for example, only tcfTagText is missing, the description and title lookups succeed, and
    // the message names the third id.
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
    // Returns the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
    // interface.
    return getRootLayout();
  }

}

/*
 * Binds a title row whose ConstraintLayout root contains count, title and type text views. inflate
 * creates the row, and bind looks up the three children in that order. bind returns a binding only
 * if all three are found; otherwise it throws a NullPointerException carrying the resource name of
 * the first missing id.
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

public final class TvPurposeVendorsTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView typeText;

  private TvPurposeVendorsTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countText, @NonNull TextView titleText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.countText = countText;
    this.titleText = titleText;
    this.typeText = typeText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static TvPurposeVendorsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row root rather than parent, and parent still provides layout
    // parameters. If attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If only typeText is missing, the count and title lookups succeed and id is left holding
    // text_ctv_purpose_vendors_type when the break fires.
    missingId: {
      id = R.id.text_ctv_purpose_vendors_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_vendors_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_vendors_type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other class throws
      // ClassCastException after all three lookups have passed.
      return new TvPurposeVendorsTitleBinding((ConstraintLayout) rootView, countText, titleText,
          typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

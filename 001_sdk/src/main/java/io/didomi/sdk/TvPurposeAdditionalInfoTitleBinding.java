/*
 * Exposes the single title TextView of the didomi_holder_tv_purpose_additional_info_title layout,
 * whose root is a ConstraintLayout. inflate builds the layout and passes the root to bind. bind
 * finds the TextView by ID and, if the view is absent, throws a NullPointerException carrying its
 * resource name.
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

public final class TvPurposeAdditionalInfoTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  private TvPurposeAdditionalInfoTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeAdditionalInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false applies the parent's layout params and
    // returns the new root. Attaching happens only through addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeAdditionalInfoTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_ctv_purpose_additional_info_title);
      if (titleText == null) {
        id = R.id.text_ctv_purpose_additional_info_title;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TvPurposeAdditionalInfoTitleBinding((ConstraintLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

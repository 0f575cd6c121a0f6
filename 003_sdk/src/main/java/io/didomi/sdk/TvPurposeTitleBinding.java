/*
 * Wraps the TV purpose title layout and exposes its single title TextView. inflate builds the
 * layout and calls bind. bind looks the title up by id and reports it by resource name if it is
 * absent.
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

public final class TvPurposeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  private TvPurposeTitleBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TvPurposeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeTitleBinding bind(@NonNull View rootView) {
    // The lookup keeps its id so a missing view can be reported by name.
    int id;
    // With a single lookup, reaching the code after this block always means text_ctv_purpose_title
    // was not found.
    missingId: {
      id = R.id.text_ctv_purpose_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new TvPurposeTitleBinding((ConstraintLayout) rootView, titleView);
    }
    // The root cast happens only on success, so a missing title is reported before any check of
    // the root type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

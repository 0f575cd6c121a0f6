/*
 * Holds typed references to the views of the didomi_holder_tv_purpose_bulk layout: a
 * ConstraintLayout root with a DidomiTVSwitch and two TextViews for status and title. inflate
 * creates the tree and hands it to bind. bind resolves the three children by id in switch, status,
 * title order and throws, naming the first one that is absent.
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

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class TvPurposeBulkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DidomiTVSwitch switchCtvPurposeBulk;

  @NonNull
  public final TextView textCtvPurposeBulkStatus;

  @NonNull
  public final TextView textCtvPurposeBulkTitle;

  private TvPurposeBulkBinding(@NonNull ConstraintLayout rootView,
      @NonNull DidomiTVSwitch switchCtvPurposeBulk, @NonNull TextView textCtvPurposeBulkStatus,
      @NonNull TextView textCtvPurposeBulkTitle) {
    this.rootView = rootView;
    this.switchCtvPurposeBulk = switchCtvPurposeBulk;
    this.textCtvPurposeBulkStatus = textCtvPurposeBulkStatus;
    this.textCtvPurposeBulkTitle = textCtvPurposeBulkTitle;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static TvPurposeBulkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is its own root. Attaching, when
    // asked, is done afterwards with addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeBulkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be reported
    int id;
    // Tracing a failure: if the switch and status text are found but the title text is missing, id
    // last holds text_ctv_purpose_bulk_title and the thrown message names that resource.
    missingId: {
      id = R.id.switch_ctv_purpose_bulk;
      DidomiTVSwitch switchCtvPurposeBulk = ViewBindings.findChildViewById(rootView, id);
      if (switchCtvPurposeBulk == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_bulk_status;
      TextView textCtvPurposeBulkStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCtvPurposeBulkStatus == null) {
        break missingId;
      }

      id = R.id.text_ctv_purpose_bulk_title;
      TextView textCtvPurposeBulkTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCtvPurposeBulkTitle == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout; any other type makes this cast fail.
      return new TvPurposeBulkBinding((ConstraintLayout) rootView, switchCtvPurposeBulk,
          textCtvPurposeBulkStatus, textCtvPurposeBulkTitle);
    }
    // getResourceName converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

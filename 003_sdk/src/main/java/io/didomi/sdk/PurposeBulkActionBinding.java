/*
 * Holds the views of a bulk-action row, a DidomiToggle and its label TextView under a LinearLayout
 * root. The inflate method builds the row detached, attaches it only on request, and passes the
 * root to bind. The bind method looks up the toggle, then the label, and throws a
 * NullPointerException naming the first one that is absent. The binding is created only once both
 * are found.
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

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class PurposeBulkActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DidomiToggle toggle;

  @NonNull
  public final TextView labelView;

  private PurposeBulkActionBinding(@NonNull LinearLayout rootView, @NonNull DidomiToggle toggle,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeBulkActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater derive the root's layout params from the
    // parent while leaving the add step to the check below.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_bulk_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeBulkActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_holder_purpose_bulk;
      // The view at this ID must be a DidomiToggle or a subclass; any other widget fails the typed
      // assignment with ClassCastException.
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.text_holder_purpose_bulk_label;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new PurposeBulkActionBinding((LinearLayout) rootView, toggle, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

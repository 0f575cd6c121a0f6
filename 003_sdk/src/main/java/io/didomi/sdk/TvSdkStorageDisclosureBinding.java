/*
 * Binds the storage disclosure layout to typed fields: a ConstraintLayout root plus title,
 * description and list text views. inflate creates the layout and defers to bind. bind looks up
 * each required child by id and fails with the missing view's resource name if one is absent.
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

public final class TvSdkStorageDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * rootLayout refers to the same ConstraintLayout as rootView; bind sets both from the one root
   * view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView list;

  @NonNull
  public final TextView title;

  private TvSdkStorageDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView description, @NonNull TextView list,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.description = description;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvSdkStorageDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so bind receives the
    // layout root itself. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_sdk_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvSdkStorageDisclosureBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required child view is missing.
    int id;
    missingId: {
      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // id is reassigned before each lookup so that, after a break, it holds the id of the view
      // that was missing. For example, if description is found but list is absent, the error names
      // the list's id and title is never looked up.
      id = R.id.text_ctv_sdk_storage_disclosure_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.text_ctv_sdk_storage_disclosure_list;
      TextView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text_ctv_sdk_storage_disclosure_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TvSdkStorageDisclosureBinding((ConstraintLayout) rootView, rootLayout, description,
          list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

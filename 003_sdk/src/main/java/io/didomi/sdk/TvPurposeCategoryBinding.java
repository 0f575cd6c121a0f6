/*
 * Binds the TV purpose category layout: the root ConstraintLayout, a RecyclerView list and a
 * divider view. inflate creates the layout and passes its root to bind. bind looks up the list and
 * then the divider, and throws a NullPointerException with the resource name of the first one it
 * cannot find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPurposeCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  private TvPurposeCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView list, @NonNull View divider) {
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.list = list;
    this.divider = divider;
  }

  @NonNull
  public static TvPurposeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the inflated root is added to it
    // below.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeCategoryBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      // contentLayout is the root itself rather than a child, so it needs no lookup and can never
      // be missing. rootLayout and contentLayout therefore refer to the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.list_ctv_purpose_category;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.view_ctv_purpose_category;
      // Looked up as a plain View, so a view of any type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new TvPurposeCategoryBinding((ConstraintLayout) rootView, contentLayout, list,
          divider);
    }
    // Reached only through a break, so id is always the id of the list or the divider, whichever
    // failed first.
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
    return getRootLayout();
  }

}

/*
 * Binds the TV purpose additional info layout, whose FrameLayout root contains one RecyclerView.
 * inflate creates the layout and passes its root to bind. bind finds the list by id and throws a
 * NullPointerException naming that id if the list is absent.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPurposeAdditionalInfoBinding implements ViewBinding {
  @NonNull
  public final RecyclerView list;

  private TvPurposeAdditionalInfoBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView list) {
    this.rootLayout = rootView;
    this.list = list;
  }

  @NonNull
  public static TvPurposeAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, parent must be
    // non-null because the view is then added to it directly.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_additional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeAdditionalInfoBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.list_ctv_purpose_additional_info;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type makes this cast throw
      // ClassCastException.
      return new TvPurposeAdditionalInfoBinding((FrameLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

}

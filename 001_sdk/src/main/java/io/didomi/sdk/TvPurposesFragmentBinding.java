/*
 * Binds the didomi_fragment_tv_purposes layout, whose root is a KeyInterceptFrameLayout containing
 * the purposes RecyclerView. bind looks up only the list; container is the root cast to its own
 * type, so container and getRoot() are the same object. inflate creates the layout and passes the
 * root through bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout;

public final class TvPurposesFragmentBinding implements ViewBinding {
  @NonNull
  private final KeyInterceptFrameLayout rootView;

  @NonNull
  public final RecyclerView purposesList;

  @NonNull
  public final KeyInterceptFrameLayout container;

  private TvPurposesFragmentBinding(@NonNull KeyInterceptFrameLayout rootView,
      @NonNull RecyclerView purposesList, @NonNull KeyInterceptFrameLayout container) {
    this.rootView = rootView;
    this.purposesList = purposesList;
    this.container = container;
  }

  @Override
  @NonNull
  public KeyInterceptFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the root for bind while still using parent for layout params.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposesFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      RecyclerView purposesList = ViewBindings.findChildViewById(rootView, R.id.list_ctv_purpose);
      if (purposesList == null) {
        id = R.id.list_ctv_purpose;
        break missingId;
      }
      // This line is reached only after the list is found. The cast throws ClassCastException if
      // the root is not a KeyInterceptFrameLayout.
      KeyInterceptFrameLayout container = (KeyInterceptFrameLayout) rootView;

      return new TvPurposesFragmentBinding((KeyInterceptFrameLayout) rootView, purposesList,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

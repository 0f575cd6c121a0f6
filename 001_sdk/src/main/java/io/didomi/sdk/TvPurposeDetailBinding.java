/*
 * Binds the TV purpose detail layout, whose root is a KeyInterceptFrameLayout holding a
 * RecyclerView list. inflate creates the layout detached, adds it to the parent when asked, and
 * passes it to bind. bind finds the list by ID or throws a NullPointerException naming that ID.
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

public final class TvPurposeDetailBinding implements ViewBinding {
  @NonNull
  private final KeyInterceptFrameLayout rootView;

  @NonNull
  public final RecyclerView purposeList;

  @NonNull
  public final KeyInterceptFrameLayout rootLayout;

  private TvPurposeDetailBinding(@NonNull KeyInterceptFrameLayout rootView,
      @NonNull RecyclerView purposeList, @NonNull KeyInterceptFrameLayout rootLayout) {
    this.rootView = rootView;
    this.purposeList = purposeList;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public KeyInterceptFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_tv_purpose_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block sends control to the error path, with id still set to the ID that
    // was not found.
    missingId: {
      id = R.id.list_ctv_purpose_detail;
      RecyclerView purposeList = ViewBindings.findChildViewById(rootView, id);
      if (purposeList == null) {
        break missingId;
      }

      // rootLayout is the root cast again, so it and rootView refer to the same view; a root of
      // another type throws a ClassCastException here.
      KeyInterceptFrameLayout rootLayout = (KeyInterceptFrameLayout) rootView;

      return new TvPurposeDetailBinding((KeyInterceptFrameLayout) rootView, purposeList,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

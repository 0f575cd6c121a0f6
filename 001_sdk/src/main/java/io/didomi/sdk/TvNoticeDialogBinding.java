/*
 * Binds the didomi_activity_tv_notice_dialog layout: a FrameLayout root holding primary and
 * secondary FrameLayout containers and a plain background View. The one-argument inflate delegates
 * with no parent and no attachment, and the three-argument form inflates and passes the root to
 * bind. bind resolves the children by ID and throws on the first one absent, so no field of a
 * returned binding is null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout primaryContainer;

  @NonNull
  public final FrameLayout secondaryContainer;

  @NonNull
  public final View backgroundView;

  private TvNoticeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout primaryContainer, @NonNull FrameLayout secondaryContainer,
      @NonNull View backgroundView) {
    this.rootView = rootView;
    this.primaryContainer = primaryContainer;
    this.secondaryContainer = secondaryContainer;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.didomi_activity_tv_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvNoticeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      FrameLayout primaryContainer = ViewBindings.findChildViewById(rootView, R.id.container_ctv_notice_primary);
      if (primaryContainer == null) {
        id = R.id.container_ctv_notice_primary;
        break missingId;
      }
      FrameLayout secondaryContainer = ViewBindings.findChildViewById(rootView, R.id.container_ctv_notice_secondary);
      if (secondaryContainer == null) {
        id = R.id.container_ctv_notice_secondary;
        break missingId;
      }
      // This field is typed as View, so any view class in the layout satisfies this lookup.
      View backgroundView = ViewBindings.findChildViewById(rootView, R.id.view_ctv_notice_background);
      if (backgroundView == null) {
        id = R.id.view_ctv_notice_background;
        break missingId;
      }
      return new TvNoticeDialogBinding((FrameLayout) rootView, primaryContainer, secondaryContainer,
          backgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

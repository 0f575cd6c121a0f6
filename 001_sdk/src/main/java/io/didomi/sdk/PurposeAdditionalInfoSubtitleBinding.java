/*
 * Binds a layout whose root is itself the subtitle text view. inflate creates it detached, adds it
 * to the parent when asked, and then bind wraps it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PurposeAdditionalInfoSubtitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView subtitleView;

  private PurposeAdditionalInfoSubtitleBinding(@NonNull TextView rootView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeAdditionalInfoSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeAdditionalInfoSubtitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so subtitleView and rootView are the same object; a root that is
    // not a TextView fails this cast with a ClassCastException.
    TextView subtitleView = (TextView) rootView;

    return new PurposeAdditionalInfoSubtitleBinding((TextView) rootView, subtitleView);
  }
}

/*
 * Gives typed access to a notice header whose FrameLayout root holds two disagree controls, an
 * image button and a text button. The bind method finds the image button first, then the text
 * button, and throws a NullPointerException naming the first ID that is absent. It is the only
 * factory method, so the caller must already have the header view.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoticeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton disagreeCrossButton;

  @NonNull
  public final AppCompatButton disagreeLinkButton;

  private NoticeHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton disagreeCrossButton,
      @NonNull AppCompatButton disagreeLinkButton) {
    this.rootView = rootView;
    this.disagreeCrossButton = disagreeCrossButton;
    this.disagreeLinkButton = disagreeLinkButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_notice_header_disagree_cross;
      AppCompatImageButton disagreeCrossButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeCrossButton == null) {
        break missingId;
      }

      id = R.id.button_notice_header_disagree_link;
      AppCompatButton disagreeLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeLinkButton == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException instead
      // of the missing-view error.
      return new NoticeHeaderBinding((FrameLayout) rootView, disagreeCrossButton, disagreeLinkButton
          );
    }
    // If both buttons are absent, the message names only the cross button's ID, because the search
    // stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

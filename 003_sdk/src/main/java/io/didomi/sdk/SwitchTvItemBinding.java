/*
 * Wraps an already inflated view whose root is a ConstraintLayout holding a DidomiTVSwitch and two
 * TextViews, a subtitle and a title. Only bind is offered, with no inflate, so the caller must
 * supply a view built from the matching layout. Children are looked up in the order switch,
 * subtitle, title, and the first one absent ends the search.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class SwitchTvItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DidomiTVSwitch switchView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private SwitchTvItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DidomiTVSwitch switchView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTvItemBinding bind(@NonNull View rootView) {
    // Remembers the id of the first child that is not found, for the error message.
    int id;
    missingId: {
      id = R.id.switch_tv_item;
      // The lookup is typed by the declared variable. A view with this id that is not a
      // DidomiTVSwitch therefore fails with ClassCastException, not with the missing-view error.
      DidomiTVSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.text_switch_tv_item_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.text_switch_tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SwitchTvItemBinding((ConstraintLayout) rootView, switchView, subtitleText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

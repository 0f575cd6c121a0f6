/*
 * Gives typed access to the purpose choice layout: a ConstraintLayout root with a vendors count
 * button, a toggle, a purpose text and a divider. Only bind is offered, so the caller supplies an
 * already inflated view. bind looks up the four children below it in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class PurposeChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton vendorsCountButton;

  @NonNull
  public final DidomiToggle toggle;

  @NonNull
  public final TextView purposeText;

  @NonNull
  public final View divider;

  private PurposeChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton vendorsCountButton, @NonNull DidomiToggle toggle,
      @NonNull TextView purposeText, @NonNull View divider) {
    this.rootView = rootView;
    this.vendorsCountButton = vendorsCountButton;
    this.toggle = toggle;
    this.purposeText = purposeText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeChoiceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.button_purpose_choice_vendors_count;
      AppCompatButton vendorsCountButton = ViewBindings.findChildViewById(rootView, id);
      if (vendorsCountButton == null) {
        break missingId;
      }

      id = R.id.switch_purpose_choice;
      // The lookup result is cast to DidomiToggle on assignment; a view of another type under this
      // id throws ClassCastException.
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.text_purpose_choice;
      TextView purposeText = ViewBindings.findChildViewById(rootView, id);
      if (purposeText == null) {
        break missingId;
      }

      id = R.id.view_purpose_choice_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new PurposeChoiceBinding((ConstraintLayout) rootView, vendorsCountButton, toggle,
          purposeText, divider);
    }
    // With button, toggle and text present but no divider, id is view_purpose_choice_divider and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

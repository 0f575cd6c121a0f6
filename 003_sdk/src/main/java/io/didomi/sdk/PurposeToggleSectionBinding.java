/*
 * Binds a purpose toggle section view tree whose root is a ConstraintLayout, exposing a
 * vendors-count button, a DidomiToggle, a description TextView and a divider. Only bind exists, so
 * the root must be inflated elsewhere and passed in. bind resolves the four children by id and
 * either builds the binding or throws NullPointerException carrying the resource name of the first
 * missing one.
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

public final class PurposeToggleSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton vendorsCountButton;

  @NonNull
  public final DidomiToggle toggle;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  private PurposeToggleSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton vendorsCountButton, @NonNull DidomiToggle toggle,
      @NonNull TextView description, @NonNull View divider) {
    this.rootView = rootView;
    this.vendorsCountButton = vendorsCountButton;
    this.toggle = toggle;
    this.description = description;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeToggleSectionBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // Checks run button, toggle, description, divider. If the description is absent, id holds
    // text_purpose_choice when the block is left, and the divider is not looked up.
    missingId: {
      id = R.id.button_purpose_choice_vendors_count;
      AppCompatButton vendorsCountButton = ViewBindings.findChildViewById(rootView, id);
      if (vendorsCountButton == null) {
        break missingId;
      }

      id = R.id.switch_purpose_choice;
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.text_purpose_choice;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.view_purpose_choice_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting assumes the root is a ConstraintLayout; any other root fails with
      // ClassCastException, after all four children were already found.
      return new PurposeToggleSectionBinding((ConstraintLayout) rootView, vendorsCountButton,
          toggle, description, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

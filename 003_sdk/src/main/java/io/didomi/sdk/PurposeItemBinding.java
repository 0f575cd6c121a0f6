/*
 * Typed binding for the didomi_holder_purpose_item layout: a LinearLayout row with an arrow image,
 * a DidomiToggle, an essential-title TextView and a title TextView. inflate builds the row,
 * optionally attaches it to parent, and hands it to bind. bind resolves each child by id and
 * returns a binding holding all four, or throws NullPointerException naming the first missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class PurposeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final DidomiToggle toggle;

  @NonNull
  public final TextView essentialTitle;

  @NonNull
  public final TextView title;

  private PurposeItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull DidomiToggle toggle,
      @NonNull TextView essentialTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.toggle = toggle;
    this.essentialTitle = essentialTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the new row layout parameters derived from
    // parent while returning the row root itself for bind to cast. Attaching is then done by hand,
    // and it throws if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeItemBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // The order arrow, toggle, essential title, title decides the error. For example, a layout
    // lacking only the toggle stops at the second lookup with id set to
    // switch_holder_purpose_item, and the two title lookups never run.
    missingId: {
      id = R.id.image_holder_purpose_item_arrow;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.switch_holder_purpose_item;
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.text_holder_purpose_item_essential_title;
      TextView essentialTitle = ViewBindings.findChildViewById(rootView, id);
      if (essentialTitle == null) {
        break missingId;
      }

      id = R.id.text_holder_purpose_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting requires the row root to be a LinearLayout; any other root fails with
      // ClassCastException, but only after all four children were found.
      return new PurposeItemBinding((LinearLayout) rootView, arrowImage, toggle, essentialTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

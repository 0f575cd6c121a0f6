/*
 * Binds an already inflated purpose-illustrations view tree rooted at a LinearLayout, exposing two
 * illustration texts, their header and a divider. There is no inflate method here, so callers must
 * supply the root to bind themselves. bind looks up the four children by id and throws
 * NullPointerException naming the first one it cannot find.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeIllustrationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView illustration1;

  @NonNull
  public final TextView illustration2;

  @NonNull
  public final TextView illustrationsHeader;

  /**
   * Held as a plain View, so callers get only generic View operations such as visibility, not any
   * widget-specific ones.
   */
  @NonNull
  public final View divider;

  private PurposeIllustrationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView illustration1, @NonNull TextView illustration2,
      @NonNull TextView illustrationsHeader, @NonNull View divider) {
    this.rootView = rootView;
    this.illustration1 = illustration1;
    this.illustration2 = illustration2;
    this.illustrationsHeader = illustrationsHeader;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeIllustrationsBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // Lookups go illustration 1, illustration 2, header, divider. If both the header and the
    // divider are absent, the header is checked first, so the message names
    // text_purpose_illustrations_header and the divider is never looked up.
    missingId: {
      id = R.id.text_purpose_illustration_1;
      TextView illustration1 = ViewBindings.findChildViewById(rootView, id);
      if (illustration1 == null) {
        break missingId;
      }

      id = R.id.text_purpose_illustration_2;
      TextView illustration2 = ViewBindings.findChildViewById(rootView, id);
      if (illustration2 == null) {
        break missingId;
      }

      id = R.id.text_purpose_illustrations_header;
      TextView illustrationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (illustrationsHeader == null) {
        break missingId;
      }

      id = R.id.view_purpose_illustrations_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new PurposeIllustrationsBinding((LinearLayout) rootView, illustration1, illustration2,
          illustrationsHeader, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the purposes screen layout. inflate() builds the layout, and
 * bind() looks up the close button, header, list, footer, scroll indicator and bottom divider,
 * stopping at the first one that is absent. bind() casts the root to ConstraintLayout, and
 * getRoot() returns that same layout. Once constructed, every field is final and non-null, so
 * callers can use them without checks.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final PurposesFooterView footerView;

  @NonNull
  public final TextView scrollIndicator;

  @NonNull
  public final View bottomDivider;

  /**
   * The constructor is private, so a binding can only come from bind(), which has already found
   * every view.
   */
  private PurposesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
      @NonNull RecyclerView listView, @NonNull PurposesFooterView footerView,
      @NonNull TextView scrollIndicator, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerView = headerView;
    this.listView = listView;
    this.footerView = footerView;
    this.scrollIndicator = scrollIndicator;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PurposesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without attaching the view. The
    // view is added by hand below only when asked, so a true flag needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.didomi_fragment_purposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id on the view that was not
    // found. Reaching the end of the block means all six views were present and a binding is
    // returned.
    missingId: {
      id = R.id.button_purposes_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_purposes;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.list_purposes;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.save_purposes;
      PurposesFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.text_purposes_scroll_indicator;
      TextView scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      id = R.id.view_purposes_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new PurposesBinding((ConstraintLayout) rootView, closeButton, headerView, listView,
          footerView, scrollIndicator, bottomDivider);
    }
    // Converts the numeric ID into its resource name for the message. For example, a missing list
    // is reported by the list_purposes entry name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the purposes category screen layout. inflate() builds the
 * layout, and bind() looks up the close button, header, list, footer and bottom divider in that
 * order, stopping at the first one that is absent. bind() casts the root to ConstraintLayout, and
 * getRoot() returns it. Every field is final and non-null once the binding exists.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposesCategoryBinding implements ViewBinding {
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
  public final View bottomDivider;

  /**
   * The constructor is private, so the only source of a binding is bind(), after all five views
   * have been found.
   */
  private PurposesCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView headerView,
      @NonNull RecyclerView listView, @NonNull PurposesFooterView footerView,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerView = headerView;
    this.listView = listView;
    this.footerView = footerView;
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
  public static PurposesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false so the parent only supplies layout parameters. Attaching
    // happens by hand below, and a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.didomi_fragment_purposes_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposesCategoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Every step assigns id before its lookup, so a break leaves id on the first view that is
    // missing. For instance, if both the list and the footer are absent, the list's ID is reported
    // because it is checked first.
    missingId: {
      id = R.id.button_purposes_category_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_purposes_category;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.list_purposes_category;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.save_purposes_category;
      PurposesFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.view_purpose_category_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PurposesCategoryBinding((ConstraintLayout) rootView, closeButton, headerView,
          listView, footerView, bottomDivider);
    }
    // Turns the numeric ID into a readable resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

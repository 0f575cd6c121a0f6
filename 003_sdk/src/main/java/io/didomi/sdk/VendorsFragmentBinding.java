/*
 * Binds the vendors screen layout: a close button, a header view, a recycler view, a bottom
 * divider and a footer wrapped in a nested VendorsBottomBarBinding. The inflate method builds the
 * layout detached, attaches it on request, and then calls bind. The bind method resolves the
 * children in the order close button, footer, header, recycler view, divider. It throws a
 * NullPointerException naming the first ID that is absent. The footer is bound as soon as it is
 * found, so its nested bind runs before the later lookups.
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

import io.didomi.sdk.view.mobile.HeaderView;

public final class VendorsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * This is a binding, not a view: its children are reached through its own fields, and its root
   * view through footer.getRoot().
   */
  @NonNull
  public final VendorsBottomBarBinding footer;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any view class at this ID is accepted.
   */
  @NonNull
  public final View bottomDivider;

  private VendorsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull VendorsBottomBarBinding footer,
      @NonNull HeaderView header, @NonNull RecyclerView recyclerView, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.footer = footer;
    this.header = header;
    this.recyclerView = recyclerView;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand keeps root as the layout's own top
    // view; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_vendors_header_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vendors_footer;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by the nested binding.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, so the header, recycler view and
      // divider are not looked up in that case.
      VendorsBottomBarBinding binding_footer = VendorsBottomBarBinding.bind(footer);

      id = R.id.vendors_header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vendors_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_vendors_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The footer is stored as its binding rather than its view; the root cast requires a
      // ConstraintLayout or throws ClassCastException.
      return new VendorsFragmentBinding((ConstraintLayout) rootView, closeButton, binding_footer,
          header, recyclerView, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

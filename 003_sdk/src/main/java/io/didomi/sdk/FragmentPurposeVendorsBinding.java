/*
 * Binds the purpose vendors screen: a ConstraintLayout root with a close button, a header, a
 * subtitle, two count texts and a RecyclerView. inflate creates the layout, and bind resolves the
 * six children in a fixed order. bind builds the binding only when all six are present; otherwise
 * it throws a NullPointerException naming the first missing id. The RecyclerView is only exposed
 * here; nothing in this binding sets its adapter or layout manager.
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

import io.didomi.sdk.view.mobile.HeaderView;

public final class FragmentPurposeVendorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextView iabCountText;

  @NonNull
  public final TextView nonIabCountText;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final RecyclerView vendorsList;

  @NonNull
  public final TextView subtitleText;

  private FragmentPurposeVendorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull TextView iabCountText,
      @NonNull TextView nonIabCountText, @NonNull HeaderView header,
      @NonNull RecyclerView vendorsList, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iabCountText = iabCountText;
    this.nonIabCountText = nonIabCountText;
    this.header = header;
    this.vendorsList = vendorsList;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentPurposeVendorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the vendors root, not parent, comes back and can be bound. The
    // later addView needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_fragment_purpose_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurposeVendorsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For instance, if the RecyclerView is missing, the close button, both count texts and the
    // header pass first. The break then leaves id set to list_purpose_vendors, and that is the
    // name shown in the exception.
    missingId: {
      id = R.id.button_purpose_vendors_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.button_purpose_vendors_iab_count;
      TextView iabCountText = ViewBindings.findChildViewById(rootView, id);
      if (iabCountText == null) {
        break missingId;
      }

      id = R.id.button_purpose_vendors_non_iab_count;
      TextView nonIabCountText = ViewBindings.findChildViewById(rootView, id);
      if (nonIabCountText == null) {
        break missingId;
      }

      id = R.id.header_purpose_vendors_list;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list_purpose_vendors;
      RecyclerView vendorsList = ViewBindings.findChildViewById(rootView, id);
      if (vendorsList == null) {
        break missingId;
      }

      id = R.id.text_purpose_vendors_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new FragmentPurposeVendorsBinding((ConstraintLayout) rootView, closeButton,
          iabCountText, nonIabCountText, header, vendorsList, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

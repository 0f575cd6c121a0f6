/*
 * Builds a typed holder for the data processing detail screen. inflate creates the view tree from
 * its layout and passes it to bind. bind finds each required child by id, wraps the illustrations
 * subtree in its own PurposeIllustrationsBinding, and then calls the private constructor. Callers
 * that already have an inflated view can call bind directly. Either path throws if the layout
 * lacks a required view, or if its root is not a ConstraintLayout.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

public final class DataProcessingDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLegal;

  @NonNull
  public final HeaderView header;

  /**
   * This is a nested binding built from the illustrations subtree rather than a raw view, so that
   * subtree's children are reached through it.
   */
  @NonNull
  public final PurposeIllustrationsBinding illustrations;

  @NonNull
  public final PurposesFooterView footerSaveView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * The parameter order differs from the order the fields are declared in. bind passes its
   * arguments by position, and several share the TextView type, so a reorder here must be matched
   * in the call inside bind or fields will silently swap.
   */
  private DataProcessingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull HeaderView header,
      @NonNull PurposesFooterView footerSaveView, @NonNull ScrollView scrollView,
      @NonNull TextView description, @NonNull TextView descriptionLegal, @NonNull TextView title,
      @NonNull View bottomDivider, @NonNull PurposeIllustrationsBinding illustrations) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.header = header;
    this.footerSaveView = footerSaveView;
    this.scrollView = scrollView;
    this.description = description;
    this.descriptionLegal = descriptionLegal;
    this.title = title;
    this.bottomDivider = bottomDivider;
    this.illustrations = illustrations;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DataProcessingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit that
    // parent without adding the view. The view is then added by hand only when the caller asks for
    // it.
    View root = inflater.inflate(R.layout.didomi_fragment_data_processing_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataProcessingDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_data_processing_detail_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_data_processing_detail;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save_data_processing_detail;
      PurposesFooterView footerSaveView = ViewBindings.findChildViewById(rootView, id);
      if (footerSaveView == null) {
        break missingId;
      }

      id = R.id.scroll_data_processing_detail;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_data_processing_detail_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.text_data_processing_detail_description_legal;
      TextView descriptionLegal = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLegal == null) {
        break missingId;
      }

      id = R.id.text_data_processing_detail_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_data_processing_detail_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The illustrations container is looked up last, so it is reported missing only after the
      // eight other views were found.
      id = R.id.view_data_processing_detail_illustrations;
      View illustrations = ViewBindings.findChildViewById(rootView, id);
      if (illustrations == null) {
        break missingId;
      }
      // Any exception from PurposeIllustrationsBinding.bind propagates from this line before the
      // constructor runs, and it skips the message built below.
      PurposeIllustrationsBinding binding_illustrations = PurposeIllustrationsBinding.bind(illustrations);
      return new DataProcessingDetailBinding((ConstraintLayout) rootView, closeButton, header,
          footerSaveView, scrollView, description, descriptionLegal, title, bottomDivider, binding_illustrations);
    }
    // id holds whichever lookup failed. For instance, a layout without the legal description text
    // stops at R.id.text_data_processing_detail_description_legal, and that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the user info screen layout to typed view references. inflate creates the layout and
 * passes it to bind. bind looks up eight required child views by id in a fixed order and builds
 * the binding only if all of them are found; otherwise it throws, naming the first id that is
 * missing. The root must be a ConstraintLayout, and the public final fields give callers direct
 * access to each view for the life of the binding.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class UserInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed in two ways: through getRootView with its concrete type, and through
   * getRoot as a plain View for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton headerCloseButton;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatImageButton copiedImage;

  @NonNull
  public final TextView copiedText;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  private UserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton headerCloseButton, @NonNull LinearLayout content,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatImageButton copiedImage,
      @NonNull TextView copiedText, @NonNull HeaderView header, @NonNull ScrollView scrollView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.headerCloseButton = headerCloseButton;
    this.content = content;
    this.contentFrame = contentFrame;
    this.copiedImage = copiedImage;
    this.copiedText = copiedText;
    this.header = header;
    this.scrollView = scrollView;
    this.title = title;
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
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout parameters suited to that
    // parent. Attachment, when requested, happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is left by break as soon as a lookup returns null. That skips the
    // constructor and falls through to the error path with id still holding the id of the failed
    // lookup.
    missingId: {
      id = R.id.button_user_info_header_close;
      AppCompatImageButton headerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (headerCloseButton == null) {
        break missingId;
      }

      id = R.id.user_info_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.user_info_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.user_info_copied_image;
      AppCompatImageButton copiedImage = ViewBindings.findChildViewById(rootView, id);
      if (copiedImage == null) {
        break missingId;
      }

      id = R.id.user_info_copied_text;
      TextView copiedText = ViewBindings.findChildViewById(rootView, id);
      if (copiedText == null) {
        break missingId;
      }

      id = R.id.user_info_header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.user_info_scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_info_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new UserInfoBinding((ConstraintLayout) rootView, headerCloseButton, content,
          contentFrame, copiedImage, copiedText, header, scrollView, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view. For example, if only the title is absent, the message ends in id/user_info_title.
    // getResourceName itself throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated TV preferences dialog layout and holds typed references to its secondary
 * frame, its included preferences menu and its background view, so callers avoid repeated id
 * lookups. Callers either call inflate, which inflates the layout and then calls bind, or call
 * bind directly on a view that was already inflated. bind looks up each required child in a fixed
 * order. The first child it cannot find is reported by resource name in a NullPointerException.
 * The included menu is wrapped in its own TvPreferencesBinding.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTvPreferencesDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout secondaryContainer;

  @NonNull
  public final TvPreferencesBinding preferencesMenu;

  @NonNull
  public final View backgroundView;

  private ActivityTvPreferencesDialogBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout secondaryContainer, @NonNull TvPreferencesBinding preferencesMenu,
      @NonNull View backgroundView) {
    this.rootLayout = rootLayout;
    this.secondaryContainer = secondaryContainer;
    this.preferencesMenu = preferencesMenu;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTvPreferencesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvPreferencesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but false for attaching. The parent then only supplies
    // layout params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.didomi_activity_tv_preferences_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvPreferencesDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the view that failed. Code
    // after the block only runs on failure.
    missingId: {
      id = R.id.container_ctv_preferences_secondary;
      FrameLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = R.id.include_ctv_preferences_menu;
      View preferencesMenu = ViewBindings.findChildViewById(rootView, id);
      if (preferencesMenu == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding so callers can reach the menu's children
      // through preferencesMenu.
      TvPreferencesBinding binding_preferencesMenu = TvPreferencesBinding.bind(preferencesMenu);

      id = R.id.view_ctv_preferences_background;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityTvPreferencesDialogBinding((ConstraintLayout) rootView, secondaryContainer,
          binding_preferencesMenu, backgroundView);
    }
    // getResourceName gives the full "package:type/entry" name. For example, if only the
    // background view is absent, the message ends with the full name of
    // view_ctv_preferences_background.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

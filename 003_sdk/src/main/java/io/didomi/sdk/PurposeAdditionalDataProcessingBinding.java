/*
 * Binds a section layout whose LinearLayout root is also exposed as sectionLayout, with one
 * description TextView inside it. The inflate method creates the layout detached, attaches it on
 * request, and then calls bind. The bind method needs only one lookup, since the section reference
 * is the root itself.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeAdditionalDataProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView sectionDescription;

  private PurposeAdditionalDataProcessingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sectionLayout, @NonNull TextView sectionDescription) {
    this.rootView = rootView;
    this.sectionLayout = sectionLayout;
    this.sectionDescription = sectionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeAdditionalDataProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterward keeps root as the layout's top view; when
    // attachToParent is true, a parent must be given, or addView is called on null.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_additional_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeAdditionalDataProcessingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root and sectionLayout are the same object; a root that is not a LinearLayout throws
      // ClassCastException here, before any lookup, instead of the missing-view error.
      LinearLayout sectionLayout = (LinearLayout) rootView;

      // This is the only child lookup, so a failure message here always names the description ID.
      id = R.id.additional_data_processing_section_description;
      TextView sectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (sectionDescription == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both fields end up pointing at one
      // view.
      return new PurposeAdditionalDataProcessingBinding((LinearLayout) rootView, sectionLayout,
          sectionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

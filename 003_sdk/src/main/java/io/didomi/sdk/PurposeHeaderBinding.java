/*
 * Gives typed access to the didomi_holder_purpose_header layout: a LinearLayout root holding a
 * description TextView and a privacy-policy AppCompatButton. inflate creates the tree and passes
 * it to bind. bind finds each child by id in a fixed order and either returns the binding or
 * throws NullPointerException naming the first missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatButton privacyPolicyButton;

  private PurposeHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull AppCompatButton privacyPolicyButton) {
    this.rootView = rootView;
    this.description = description;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind casts, and parent is used
    // only for layout parameters. A null parent combined with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeHeaderBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // The description is checked before the button, so a layout lacking both reports
    // purpose_list_description and never looks up purpose_privacy_policy_link.
    missingId: {
      id = R.id.purpose_list_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.purpose_privacy_policy_link;
      AppCompatButton privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException.
      return new PurposeHeaderBinding((LinearLayout) rootView, description, privacyPolicyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed access to the didomi_view_purposes_footer layout: a LinearLayout holding agree, disagree
 * and save buttons, a logo image and a save description text. inflate creates the tree, attaches
 * it to parent only on request, then calls bind. bind finds the five children by id and returns a
 * binding with all of them, or throws NullPointerException naming the first it could not find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposesFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton agreeButton;

  @NonNull
  public final AppCompatButton disagreeButton;

  /**
   * Typed as a plain Button, unlike the two AppCompatButton fields, so only Button members are
   * reachable through it.
   */
  @NonNull
  public final Button saveButton;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView saveDescription;

  private PurposesFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton agreeButton, @NonNull AppCompatButton disagreeButton,
      @NonNull Button saveButton, @NonNull AppCompatImageView logo,
      @NonNull TextView saveDescription) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.saveButton = saveButton;
    this.logo = logo;
    this.saveDescription = saveDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout parameters from parent while
    // returning the footer root itself. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.didomi_view_purposes_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposesFooterBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // Lookups follow agree, disagree, save, logo, save description, so a footer missing only the
    // logo leaves id at image_purposes_footer_logo. A view that is present under an id but of
    // another type fails with ClassCastException at its assignment rather than reaching the
    // missing-id message, because the generic result is cast there.
    missingId: {
      id = R.id.button_purposes_footer_agree;
      AppCompatButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.button_purposes_footer_disagree;
      AppCompatButton disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.button_purposes_footer_save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.image_purposes_footer_logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text_purposes_footer_save_description;
      TextView saveDescription = ViewBindings.findChildViewById(rootView, id);
      if (saveDescription == null) {
        break missingId;
      }

      return new PurposesFooterBinding((LinearLayout) rootView, agreeButton, disagreeButton,
          saveButton, logo, saveDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

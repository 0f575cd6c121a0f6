/*
 * Wraps a notice footer whose ConstraintLayout root holds agree, disagree and learn-more buttons
 * plus a Flow helper. No inflate method is offered, so the caller must supply the footer view
 * already built. The bind method resolves the four children in the order agree, disagree, learn
 * more, flow. It throws a NullPointerException naming the first one that is absent, so every field
 * of a returned binding is set.
 */
package io.didomi.sdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoticeFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton agreeButton;

  @NonNull
  public final AppCompatButton disagreeButton;

  @NonNull
  public final AppCompatButton learnMoreButton;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references; it is a view in the
   * tree, so bind looks it up like the buttons.
   */
  @NonNull
  public final Flow buttonFlow;

  private NoticeFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton agreeButton, @NonNull AppCompatButton disagreeButton,
      @NonNull AppCompatButton learnMoreButton, @NonNull Flow buttonFlow) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.learnMoreButton = learnMoreButton;
    this.buttonFlow = buttonFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only way to create the binding, so callers pass a footer view they built
   * themselves; it does not inflate or attach anything.
   */
  @NonNull
  public static NoticeFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_notice_footer_agree;
      AppCompatButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.button_notice_footer_disagree;
      AppCompatButton disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.button_notice_footer_learn_more;
      AppCompatButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.flow_notice_footer;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      // The cast needs the footer root to be a ConstraintLayout; another root type throws
      // ClassCastException after all four lookups have succeeded.
      return new NoticeFooterBinding((ConstraintLayout) rootView, agreeButton, disagreeButton,
          learnMoreButton, buttonFlow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the TV consent notice layout: a ConstraintLayout root with six
 * buttons, a logo image, a content text and four plain views. inflate creates the layout and
 * passes it to bind. bind looks up every child by id in a fixed order and builds the binding only
 * when all twelve exist. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConsentNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button disagreeButton;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final Button partnersButton;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView contentText;

  /**
   * Declared as a plain View, so any view class at this id passes the lookup. The same holds for
   * the three side views below.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View sideEndView;

  @NonNull
  public final View sideMainView;

  @NonNull
  public final View sideMainShadowView;

  /**
   * The constructor is private, so a binding exists only after bind has found every required
   * child.
   */
  private TvConsentNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull Button disagreeButton, @NonNull Button learnMoreButton,
      @NonNull Button partnersButton, @NonNull Button privacyButton, @NonNull Button selectButton,
      @NonNull ImageView logoImage, @NonNull TextView contentText, @NonNull View dividerView,
      @NonNull View sideEndView, @NonNull View sideMainView, @NonNull View sideMainShadowView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.learnMoreButton = learnMoreButton;
    this.partnersButton = partnersButton;
    this.privacyButton = privacyButton;
    this.selectButton = selectButton;
    this.logoImage = logoImage;
    this.contentText = contentText;
    this.dividerView = dividerView;
    this.sideEndView = sideEndView;
    this.sideMainView = sideMainView;
    this.sideMainShadowView = sideMainShadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConsentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout root, and the parent
    // only supplies layout params. Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_consent_notice, parent, false);
    // A null parent together with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvConsentNoticeBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_ctv_notice_agree;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_notice_disagree;
      Button disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_notice_learn_more;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_notice_partners;
      Button partnersButton = ViewBindings.findChildViewById(rootView, id);
      if (partnersButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_notice_privacy;
      Button privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_notice_select;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.image_ctv_notice_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.text_ctv_notice_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.view_ctv_notice_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_ctv_notice_side_end;
      View sideEndView = ViewBindings.findChildViewById(rootView, id);
      if (sideEndView == null) {
        break missingId;
      }

      id = R.id.view_ctv_notice_side_main;
      View sideMainView = ViewBindings.findChildViewById(rootView, id);
      if (sideMainView == null) {
        break missingId;
      }

      id = R.id.view_ctv_notice_side_main_shadow;
      View sideMainShadowView = ViewBindings.findChildViewById(rootView, id);
      if (sideMainShadowView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new TvConsentNoticeBinding((ConstraintLayout) rootView, agreeButton, disagreeButton,
          learnMoreButton, partnersButton, privacyButton, selectButton, logoImage, contentText,
          dividerView, sideEndView, sideMainView, sideMainShadowView);
    }
    // The numeric id left by the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

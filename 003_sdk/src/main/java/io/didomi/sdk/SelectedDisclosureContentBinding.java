/*
 * Holds typed references to the views of the selected-disclosure layout: a ScrollView root, one
 * ConstraintLayout container and eleven TextViews. inflate creates the layout and hands it to
 * bind. bind looks up each required child by id and returns a binding only if all twelve are
 * found. Otherwise it throws a NullPointerException that names the first id that could not be
 * found. Callers reach the views through the public final fields and reach the root through
 * getRoot().
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectedDisclosureContentBinding implements ViewBinding {
  /**
   * The root is typed as ScrollView because bind casts the inflated root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout disclosureContainer;

  @NonNull
  public final TextView disclosureDomain;

  @NonNull
  public final TextView disclosureDomainTitle;

  @NonNull
  public final TextView disclosureExpiration;

  @NonNull
  public final TextView disclosureExpirationTitle;

  @NonNull
  public final TextView disclosureName;

  @NonNull
  public final TextView disclosureNameTitle;

  @NonNull
  public final TextView disclosurePurposes;

  @NonNull
  public final TextView disclosurePurposesTitle;

  @NonNull
  public final TextView disclosureTitle;

  @NonNull
  public final TextView disclosureType;

  @NonNull
  public final TextView disclosureTypeTitle;

  /**
   * The constructor is private, so instances come only from bind or inflate, and then only after
   * every child has been found.
   */
  private SelectedDisclosureContentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout disclosureContainer, @NonNull TextView disclosureDomain,
      @NonNull TextView disclosureDomainTitle, @NonNull TextView disclosureExpiration,
      @NonNull TextView disclosureExpirationTitle, @NonNull TextView disclosureName,
      @NonNull TextView disclosureNameTitle, @NonNull TextView disclosurePurposes,
      @NonNull TextView disclosurePurposesTitle, @NonNull TextView disclosureTitle,
      @NonNull TextView disclosureType, @NonNull TextView disclosureTypeTitle) {
    this.rootView = rootView;
    this.disclosureContainer = disclosureContainer;
    this.disclosureDomain = disclosureDomain;
    this.disclosureDomainTitle = disclosureDomainTitle;
    this.disclosureExpiration = disclosureExpiration;
    this.disclosureExpirationTitle = disclosureExpirationTitle;
    this.disclosureName = disclosureName;
    this.disclosureNameTitle = disclosureNameTitle;
    this.disclosurePurposes = disclosurePurposes;
    this.disclosurePurposesTitle = disclosurePurposesTitle;
    this.disclosureTitle = disclosureTitle;
    this.disclosureType = disclosureType;
    this.disclosureTypeTitle = disclosureTypeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedDisclosureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can produce layout params for the root. With
    // attach set to false, inflate returns the layout's own root rather than the parent, and the
    // attach step below is done by hand.
    View root = inflater.inflate(R.layout.didomi_fragment_selected_disclosure_content, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedDisclosureContentBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.disclosure_container;
      ConstraintLayout disclosureContainer = ViewBindings.findChildViewById(rootView, id);
      if (disclosureContainer == null) {
        break missingId;
      }

      id = R.id.disclosure_domain;
      TextView disclosureDomain = ViewBindings.findChildViewById(rootView, id);
      if (disclosureDomain == null) {
        break missingId;
      }

      id = R.id.disclosure_domain_title;
      TextView disclosureDomainTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosureDomainTitle == null) {
        break missingId;
      }

      id = R.id.disclosure_expiration;
      TextView disclosureExpiration = ViewBindings.findChildViewById(rootView, id);
      if (disclosureExpiration == null) {
        break missingId;
      }

      id = R.id.disclosure_expiration_title;
      TextView disclosureExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosureExpirationTitle == null) {
        break missingId;
      }

      id = R.id.disclosure_name;
      TextView disclosureName = ViewBindings.findChildViewById(rootView, id);
      if (disclosureName == null) {
        break missingId;
      }

      id = R.id.disclosure_name_title;
      TextView disclosureNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosureNameTitle == null) {
        break missingId;
      }

      id = R.id.disclosure_purposes;
      TextView disclosurePurposes = ViewBindings.findChildViewById(rootView, id);
      if (disclosurePurposes == null) {
        break missingId;
      }

      id = R.id.disclosure_purposes_title;
      TextView disclosurePurposesTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosurePurposesTitle == null) {
        break missingId;
      }

      id = R.id.disclosure_title;
      TextView disclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosureTitle == null) {
        break missingId;
      }

      id = R.id.disclosure_type;
      TextView disclosureType = ViewBindings.findChildViewById(rootView, id);
      if (disclosureType == null) {
        break missingId;
      }

      id = R.id.disclosure_type_title;
      TextView disclosureTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (disclosureTypeTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // view passed in is not a ScrollView.
      return new SelectedDisclosureContentBinding((ScrollView) rootView, disclosureContainer,
          disclosureDomain, disclosureDomainTitle, disclosureExpiration, disclosureExpirationTitle,
          disclosureName, disclosureNameTitle, disclosurePurposes, disclosurePurposesTitle,
          disclosureTitle, disclosureType, disclosureTypeTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message shows
    // a readable identifier instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

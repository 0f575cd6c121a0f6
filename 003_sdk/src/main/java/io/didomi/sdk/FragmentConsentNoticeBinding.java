/*
 * Binds the consent notice layout: a LinearLayout root holding a scroll view, a logo, title and
 * content texts, a vendor-link button, a content ConstraintLayout and four ViewStubs. inflate
 * builds the layout and passes its root to bind, which resolves ten required children in a fixed
 * order. bind builds the binding only when every child is present; otherwise it fails with a
 * NullPointerException naming the first absent id. The stub fields let callers decide later which
 * of the header and footer variants to inflate.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentConsentNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonNoticeVendorLink;

  @NonNull
  public final ImageView imageNoticeLogo;

  @NonNull
  public final ScrollView scrollNotice;

  /**
   * A ViewStub replaces itself in its parent when it is inflated, so afterwards this field refers
   * to a stub no longer in the tree. bind must therefore run before any of the four stubs is
   * inflated. If bind runs later, it cannot find a stub by the stub's id unless the inflated view
   * carries that same id.
   */
  @NonNull
  public final ViewStub stubNoticeFooter;

  @NonNull
  public final ViewStub stubNoticeFooterSticky;

  @NonNull
  public final ViewStub stubNoticeHeader;

  @NonNull
  public final ViewStub stubNoticeHeaderSticky;

  @NonNull
  public final TextView textNoticeContent;

  @NonNull
  public final TextView textNoticeTitle;

  @NonNull
  public final ConstraintLayout viewNoticeContent;

  private FragmentConsentNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonNoticeVendorLink, @NonNull ImageView imageNoticeLogo,
      @NonNull ScrollView scrollNotice, @NonNull ViewStub stubNoticeFooter,
      @NonNull ViewStub stubNoticeFooterSticky, @NonNull ViewStub stubNoticeHeader,
      @NonNull ViewStub stubNoticeHeaderSticky, @NonNull TextView textNoticeContent,
      @NonNull TextView textNoticeTitle, @NonNull ConstraintLayout viewNoticeContent) {
    this.rootView = rootView;
    this.buttonNoticeVendorLink = buttonNoticeVendorLink;
    this.imageNoticeLogo = imageNoticeLogo;
    this.scrollNotice = scrollNotice;
    this.stubNoticeFooter = stubNoticeFooter;
    this.stubNoticeFooterSticky = stubNoticeFooterSticky;
    this.stubNoticeHeader = stubNoticeHeader;
    this.stubNoticeHeaderSticky = stubNoticeHeaderSticky;
    this.textNoticeContent = textNoticeContent;
    this.textNoticeTitle = textNoticeTitle;
    this.viewNoticeContent = viewNoticeContent;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentConsentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the notice root itself and not parent; bind
    // needs that root. Attaching is done separately with addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_fragment_consent_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsentNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and id is reassigned before each one. For example, if
    // text_notice_title is absent, the eight earlier lookups pass, the break fires with id still
    // holding that value, and the exception message ends with its name in the package:id/name form
    // that getResourceName returns.
    missingId: {
      id = R.id.button_notice_vendor_link;
      AppCompatButton buttonNoticeVendorLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoticeVendorLink == null) {
        break missingId;
      }

      id = R.id.image_notice_logo;
      ImageView imageNoticeLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageNoticeLogo == null) {
        break missingId;
      }

      id = R.id.scroll_notice;
      ScrollView scrollNotice = ViewBindings.findChildViewById(rootView, id);
      if (scrollNotice == null) {
        break missingId;
      }

      id = R.id.stub_notice_footer;
      ViewStub stubNoticeFooter = ViewBindings.findChildViewById(rootView, id);
      if (stubNoticeFooter == null) {
        break missingId;
      }

      id = R.id.stub_notice_footer_sticky;
      ViewStub stubNoticeFooterSticky = ViewBindings.findChildViewById(rootView, id);
      if (stubNoticeFooterSticky == null) {
        break missingId;
      }

      id = R.id.stub_notice_header;
      ViewStub stubNoticeHeader = ViewBindings.findChildViewById(rootView, id);
      if (stubNoticeHeader == null) {
        break missingId;
      }

      id = R.id.stub_notice_header_sticky;
      ViewStub stubNoticeHeaderSticky = ViewBindings.findChildViewById(rootView, id);
      if (stubNoticeHeaderSticky == null) {
        break missingId;
      }

      id = R.id.text_notice_content;
      TextView textNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (textNoticeContent == null) {
        break missingId;
      }

      id = R.id.text_notice_title;
      TextView textNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNoticeTitle == null) {
        break missingId;
      }

      id = R.id.view_notice_content;
      ConstraintLayout viewNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoticeContent == null) {
        break missingId;
      }

      // The root must be the LinearLayout itself or the cast throws ClassCastException. The
      // ConstraintLayout content area is found as a child, not used as the root.
      return new FragmentConsentNoticeBinding((LinearLayout) rootView, buttonNoticeVendorLink,
          imageNoticeLogo, scrollNotice, stubNoticeFooter, stubNoticeFooterSticky, stubNoticeHeader,
          stubNoticeHeaderSticky, textNoticeContent, textNoticeTitle, viewNoticeContent);
    }
    // This line is reached only through a break, so id still holds the failing lookup. Turning it
    // into a resource name gives a readable message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

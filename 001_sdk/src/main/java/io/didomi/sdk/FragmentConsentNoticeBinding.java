/*
 * Holds typed references to the views of the consent notice screen so they are looked up once.
 * inflate builds the didomi_fragment_consent_notice layout and passes its root to bind. bind finds
 * ten child views by id in a fixed order and either returns a binding holding all of them or
 * throws a NullPointerException naming the first id it could not find. bind casts the root to
 * LinearLayout, so it only accepts a root of that type. Callers reach the layout root through
 * getRoot.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentConsentNoticeBinding implements ViewBinding {
    /**
     * Root of the layout; kept private and exposed through getRoot, which the ViewBinding
     * interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonNoticeVendorLink;

    @NonNull
    public final ImageView imageNoticeLogo;

    @NonNull
    public final ScrollView scrollNotice;

    /**
     * The four ViewStub fields are placeholders for header and footer content; once a stub is
     * inflated it is replaced in the hierarchy, so these references then point to views no longer
     * shown.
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
                                         @NonNull TextView textNoticeTitle,
                                         @NonNull ConstraintLayout viewNoticeContent) {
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

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConsentNoticeBinding inflate(@NonNull LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view separately, so the result is always
        // the inflated layout and not the parent; parent is still passed so the layout parameters
        // are resolved against it. With attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.didomi_fragment_consent_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConsentNoticeBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // The labeled block gives every failed lookup one exit: break jumps to the error path
        // below while id still holds the id that was not found.
        missingId: {
            // Lookups run in this order, so if several views are missing the error names the first
            // one in this list.
            id = R.id.button_notice_vendor_link;
            // The result type is inferred from the variable, so a view of another type with this
            // id fails here with ClassCastException.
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

            // Reached only when all ten lookups returned a view.
            return new FragmentConsentNoticeBinding((LinearLayout) rootView, buttonNoticeVendorLink,
                    imageNoticeLogo, scrollNotice, stubNoticeFooter, stubNoticeFooterSticky,
                    stubNoticeHeader, stubNoticeHeaderSticky, textNoticeContent, textNoticeTitle,
                    viewNoticeContent);
        }
        // getResourceName gives the id's full name in the form package:id/entry, e.g. one ending
        // in id/scroll_notice, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

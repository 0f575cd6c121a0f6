/*
 * Binds an already inflated notice header whose FrameLayout root holds two disagree controls: a
 * cross image button and a link-style button. Only bind is offered, so the caller supplies the
 * inflated root.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoticeHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageButton buttonNoticeHeaderDisagreeCross;

    @NonNull
    public final AppCompatButton buttonNoticeHeaderDisagreeLink;

    private NoticeHeaderBinding(
        @NonNull FrameLayout rootView,
        @NonNull AppCompatImageButton buttonNoticeHeaderDisagreeCross,
        @NonNull AppCompatButton buttonNoticeHeaderDisagreeLink
    ) {
        this.rootView = rootView;
        this.buttonNoticeHeaderDisagreeCross = buttonNoticeHeaderDisagreeCross;
        this.buttonNoticeHeaderDisagreeLink = buttonNoticeHeaderDisagreeLink;
    }

    @NonNull
    public FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static NoticeHeaderBinding bind(@NonNull View rootView) {
        // The cross is looked up first. If it is missing, the link is never checked and the
        // exception names the cross ID.
        int id = R.id.button_notice_header_disagree_cross;
        AppCompatImageButton buttonNoticeHeaderDisagreeCross = ViewBindings.findChildViewById(rootView, id);
        if (buttonNoticeHeaderDisagreeCross != null) {
            id = R.id.button_notice_header_disagree_link;
            AppCompatButton buttonNoticeHeaderDisagreeLink = ViewBindings.findChildViewById(rootView, id);
            if (buttonNoticeHeaderDisagreeLink != null) {
                // Built only when both buttons exist. The root must be a FrameLayout, or the cast
                // throws ClassCastException.
                return new NoticeHeaderBinding((FrameLayout) rootView, buttonNoticeHeaderDisagreeCross, buttonNoticeHeaderDisagreeLink);
            }
        }
        // id still holds the ID of the failed lookup, and getResourceName turns it into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

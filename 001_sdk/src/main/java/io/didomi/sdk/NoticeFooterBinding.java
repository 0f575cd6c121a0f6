/*
 * Binds an already inflated notice footer: agree, disagree and learn-more buttons plus a Flow
 * helper inside a ConstraintLayout root. There is no inflate method, so the caller must inflate or
 * include the layout and pass its root to bind. bind checks the children in a fixed order and
 * stops at the first one that is missing.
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
    public final AppCompatButton buttonNoticeFooterAgree;

    @NonNull
    public final AppCompatButton buttonNoticeFooterDisagree;

    @NonNull
    public final AppCompatButton buttonNoticeFooterLearnMore;

    @NonNull
    public final Flow flowNoticeFooter;

    private NoticeFooterBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatButton buttonNoticeFooterAgree,
        @NonNull AppCompatButton buttonNoticeFooterDisagree,
        @NonNull AppCompatButton buttonNoticeFooterLearnMore,
        @NonNull Flow flowNoticeFooter
    ) {
        this.rootView = rootView;
        this.buttonNoticeFooterAgree = buttonNoticeFooterAgree;
        this.buttonNoticeFooterDisagree = buttonNoticeFooterDisagree;
        this.buttonNoticeFooterLearnMore = buttonNoticeFooterLearnMore;
        this.flowNoticeFooter = flowNoticeFooter;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static NoticeFooterBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup just made. Suppose agree and disagree are found but
        // the learn-more button is missing: the exception names button_notice_footer_learn_more,
        // and the Flow is never looked up.
        int id = R.id.button_notice_footer_agree;
        AppCompatButton buttonNoticeFooterAgree = ViewBindings.findChildViewById(rootView, id);
        if (buttonNoticeFooterAgree != null) {
            id = R.id.button_notice_footer_disagree;
            AppCompatButton buttonNoticeFooterDisagree = ViewBindings.findChildViewById(rootView, id);
            if (buttonNoticeFooterDisagree != null) {
                id = R.id.button_notice_footer_learn_more;
                AppCompatButton buttonNoticeFooterLearnMore = ViewBindings.findChildViewById(rootView, id);
                if (buttonNoticeFooterLearnMore != null) {
                    id = R.id.flow_notice_footer;
                    Flow flowNoticeFooter = ViewBindings.findChildViewById(rootView, id);
                    if (flowNoticeFooter != null) {
                        // The cast requires the root to be a ConstraintLayout; any other root type
                        // throws ClassCastException.
                        return new NoticeFooterBinding((ConstraintLayout) rootView, buttonNoticeFooterAgree, buttonNoticeFooterDisagree, buttonNoticeFooterLearnMore, flowNoticeFooter);
                    }
                }
            }
        }
        // getResourceName turns the failing numeric ID into its readable resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

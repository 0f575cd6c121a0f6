/*
 * Binds a TV user information title block: a title and a subtitle inside a ConstraintLayout root.
 * inflate creates it detached, attaches it only on request, and passes it to bind. bind finds the
 * subtitle first, then the title.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvUserInformationTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textCtvUserInformationSubtitle;

    @NonNull
    public final TextView textCtvUserInformationTitle;

    private TvUserInformationTitleBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView textCtvUserInformationSubtitle,
        @NonNull TextView textCtvUserInformationTitle
    ) {
        this.rootView = rootView;
        this.textCtvUserInformationSubtitle = textCtvUserInformationSubtitle;
        this.textCtvUserInformationTitle = textCtvUserInformationTitle;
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
    public static TvUserInformationTitleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches; addView below does, and it needs a non-null parent when
        // attachToParent is true.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_user_information_title, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvUserInformationTitleBinding bind(@NonNull View rootView) {
        // The subtitle is looked up first. If it is missing, the title is skipped and the
        // exception names text_ctv_user_information_subtitle. If only the title is missing, the
        // message names text_ctv_user_information_title.
        int id = R.id.text_ctv_user_information_subtitle;
        TextView textCtvUserInformationSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (textCtvUserInformationSubtitle != null) {
            id = R.id.text_ctv_user_information_title;
            TextView textCtvUserInformationTitle = ViewBindings.findChildViewById(rootView, id);
            if (textCtvUserInformationTitle != null) {
                // Built only when both texts exist. A root that is not a ConstraintLayout throws
                // ClassCastException.
                return new TvUserInformationTitleBinding((ConstraintLayout) rootView, textCtvUserInformationSubtitle, textCtvUserInformationTitle);
            }
        }
        // id still holds the failed lookup's ID, and getResourceName turns it into its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

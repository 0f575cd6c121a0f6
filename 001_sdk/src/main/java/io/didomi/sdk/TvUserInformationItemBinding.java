/*
 * Binds a TV user information row: a title, a description and a divider View inside a
 * ConstraintLayout root. inflate builds the row detached, optionally attaches it, and calls bind.
 * bind searches description, then title, then divider, and stops at the first one missing.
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

public final class TvUserInformationItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textCtvUserInformationItemDescription;

    @NonNull
    public final TextView textCtvUserInformationItemTitle;

    /**
     * The divider is kept as a plain View, so its lookup needs no particular widget type.
     */
    @NonNull
    public final View viewCtvUserInformationItemDivider;

    private TvUserInformationItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView textCtvUserInformationItemDescription,
        @NonNull TextView textCtvUserInformationItemTitle,
        @NonNull View viewCtvUserInformationItemDivider
    ) {
        this.rootView = rootView;
        this.textCtvUserInformationItemDescription = textCtvUserInformationItemDescription;
        this.textCtvUserInformationItemTitle = textCtvUserInformationItemTitle;
        this.viewCtvUserInformationItemDivider = viewCtvUserInformationItemDivider;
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
    public static TvUserInformationItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is told not to attach, so addView is the only attachment. When
        // attachToParent is true, parent must not be null.
        View inflatedView = inflater.inflate(R.layout.didomi_holder_tv_user_information_item, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvUserInformationItemBinding bind(@NonNull View rootView) {
        // id keeps the ID of the latest lookup. If the description and title are found but the
        // divider is not, the exception names view_ctv_user_information_item_divider. If the
        // description is missing, the other two are never searched.
        int id = R.id.text_ctv_user_information_item_description;
        TextView textCtvUserInformationItemDescription = ViewBindings.findChildViewById(rootView, id);
        if (textCtvUserInformationItemDescription != null) {
            id = R.id.text_ctv_user_information_item_title;
            TextView textCtvUserInformationItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (textCtvUserInformationItemTitle != null) {
                id = R.id.view_ctv_user_information_item_divider;
                View viewCtvUserInformationItemDivider = ViewBindings.findChildViewById(rootView, id);
                if (viewCtvUserInformationItemDivider != null) {
                    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
                    return new TvUserInformationItemBinding((ConstraintLayout) rootView, textCtvUserInformationItemDescription, textCtvUserInformationItemTitle, viewCtvUserInformationItemDivider);
                }
            }
        }
        // getResourceName turns the failing ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of the didomi_fragment_tv_vendor_user_information layout: title
 * and description text, paired title and value texts for the user id, token and SDK version, and
 * two divider views. inflate() creates the layout and hands its root to bind(). bind() casts the
 * root to ConstraintLayout, then looks up the ten child views by id in a fixed order and throws on
 * the first one absent. A returned binding therefore has every field non-null.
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

public final class TvVendorUserInfoDetailBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same as root
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView descriptionText;

    /**
     * Value texts and their title texts are looked up separately, so the layout must provide both
     * views of each pair.
     */
    @NonNull
    public final TextView sdkVersionText;

    @NonNull
    public final TextView sdkVersionTitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tokenText;

    @NonNull
    public final TextView tokenTitleText;

    @NonNull
    public final TextView userIdText;

    @NonNull
    public final TextView userIdTitleText;

    @NonNull
    public final View divider;

    /**
     * Both dividers are typed as plain View, so any view class with the matching id satisfies the
     * lookup.
     */
    @NonNull
    public final View tokenDivider;

    /**
     * Private, so only bind() creates instances; this is how the non-null contract on all twelve
     * fields is kept.
     */
    private TvVendorUserInfoDetailBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout container,
        @NonNull TextView descriptionText,
        @NonNull TextView sdkVersionText,
        @NonNull TextView sdkVersionTitleText,
        @NonNull TextView titleText,
        @NonNull TextView tokenText,
        @NonNull TextView tokenTitleText,
        @NonNull TextView userIdText,
        @NonNull TextView userIdTitleText,
        @NonNull View divider,
        @NonNull View tokenDivider
    ) {
        this.rootView = rootView;
        this.container = container;
        this.descriptionText = descriptionText;
        this.sdkVersionText = sdkVersionText;
        this.sdkVersionTitleText = sdkVersionTitleText;
        this.titleText = titleText;
        this.tokenText = tokenText;
        this.tokenTitleText = tokenTitleText;
        this.userIdText = userIdText;
        this.userIdTitleText = userIdTitleText;
        this.divider = divider;
        this.tokenDivider = tokenDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment happens below when asked for, and
        // then the parent must be non-null.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_user_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorUserInfoDetailBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            // The cast runs first, so a root that is not a ConstraintLayout throws
            // ClassCastException before any id is checked.
            final ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.text_ctv_vendor_user_information_description;
            // The lookup's result is cast to the variable's type. A view with this id that is not
            // a TextView therefore throws ClassCastException rather than reaching the missing-view
            // error.
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_sdk_version;
            TextView sdkVersionText = ViewBindings.findChildViewById(rootView, id);
            if (sdkVersionText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_sdk_version_title;
            TextView sdkVersionTitleText = ViewBindings.findChildViewById(rootView, id);
            if (sdkVersionTitleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_token;
            TextView tokenText = ViewBindings.findChildViewById(rootView, id);
            if (tokenText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_token_title;
            TextView tokenTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tokenTitleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_user_id;
            TextView userIdText = ViewBindings.findChildViewById(rootView, id);
            if (userIdText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_user_information_user_id_title;
            TextView userIdTitleText = ViewBindings.findChildViewById(rootView, id);
            if (userIdTitleText == null) {
                break missingId;
            }

            id = R.id.view_ctv_vendor_user_information_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // This is the last lookup. Every earlier check must pass first, so the error names
            // only the earliest missing id; for example, missing token and divider views report
            // the token id.
            id = R.id.view_ctv_vendor_user_information_token_divider;
            View tokenDivider = ViewBindings.findChildViewById(rootView, id);
            if (tokenDivider == null) {
                break missingId;
            }

            return new TvVendorUserInfoDetailBinding((ConstraintLayout) rootView, container,
                descriptionText, sdkVersionText, sdkVersionTitleText, titleText, tokenText,
                tokenTitleText, userIdText, userIdTitleText, divider, tokenDivider);
        }
        // getResourceName turns the int id into its "package:id/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

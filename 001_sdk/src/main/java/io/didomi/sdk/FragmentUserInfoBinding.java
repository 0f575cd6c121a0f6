/*
 * Holds typed references to the views of the user info screen, including a HeaderView from
 * io.didomi.sdk.view.mobile. inflate builds the didomi_fragment_user_info layout and passes its
 * root to bind. bind looks up eight child views by id in a fixed order and returns a binding only
 * when all are found; otherwise it throws a NullPointerException naming the first missing id. The
 * root is cast to ConstraintLayout, so bind accepts no other root type.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class FragmentUserInfoBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot for the ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton buttonUserInfoHeaderClose;

    @NonNull
    public final LinearLayout userInfoContent;

    @NonNull
    public final FrameLayout userInfoContentFrame;

    @NonNull
    public final AppCompatImageButton userInfoCopiedImage;

    @NonNull
    public final TextView userInfoCopiedText;

    /**
     * Bound like the platform views: the lookup only checks the id and the declared type, so the
     * layout must use HeaderView for this id.
     */
    @NonNull
    public final HeaderView userInfoHeader;

    @NonNull
    public final ScrollView userInfoScroll;

    @NonNull
    public final TextView userInfoTitle;

    private FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatImageButton buttonUserInfoHeaderClose,
                                    @NonNull LinearLayout userInfoContent,
                                    @NonNull FrameLayout userInfoContentFrame,
                                    @NonNull AppCompatImageButton userInfoCopiedImage,
                                    @NonNull TextView userInfoCopiedText, @NonNull HeaderView userInfoHeader, @NonNull ScrollView userInfoScroll, @NonNull TextView userInfoTitle) {
        this.rootView = rootView;
        this.buttonUserInfoHeaderClose = buttonUserInfoHeaderClose;
        this.userInfoContent = userInfoContent;
        this.userInfoContentFrame = userInfoContentFrame;
        this.userInfoCopiedImage = userInfoCopiedImage;
        this.userInfoCopiedText = userInfoCopiedText;
        this.userInfoHeader = userInfoHeader;
        this.userInfoScroll = userInfoScroll;
        this.userInfoTitle = userInfoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the inflated layout, not parent, is what bind receives;
        // parent still supplies layout parameters. attachToParent true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.didomi_fragment_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserInfoBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // Each null lookup breaks out of this block to the single error path, with id left on the
        // failing id.
        missingId: {
            id = R.id.button_user_info_header_close;
            AppCompatImageButton buttonUserInfoHeaderClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonUserInfoHeaderClose == null) {
                break missingId;
            }

            id = R.id.user_info_content;
            LinearLayout userInfoContent = ViewBindings.findChildViewById(rootView, id);
            if (userInfoContent == null) {
                break missingId;
            }

            id = R.id.user_info_content_frame;
            FrameLayout userInfoContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (userInfoContentFrame == null) {
                break missingId;
            }

            id = R.id.user_info_copied_image;
            AppCompatImageButton userInfoCopiedImage = ViewBindings.findChildViewById(rootView, id);
            if (userInfoCopiedImage == null) {
                break missingId;
            }

            id = R.id.user_info_copied_text;
            TextView userInfoCopiedText = ViewBindings.findChildViewById(rootView, id);
            if (userInfoCopiedText == null) {
                break missingId;
            }

            id = R.id.user_info_header;
            // The variable type fixes the result type of findChildViewById, so a view with this id
            // that is not a HeaderView throws ClassCastException here.
            HeaderView userInfoHeader = ViewBindings.findChildViewById(rootView, id);
            if (userInfoHeader == null) {
                break missingId;
            }

            id = R.id.user_info_scroll;
            ScrollView userInfoScroll = ViewBindings.findChildViewById(rootView, id);
            if (userInfoScroll == null) {
                break missingId;
            }

            id = R.id.user_info_title;
            TextView userInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (userInfoTitle == null) {
                break missingId;
            }

            // Reached only after all eight views were found; a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new FragmentUserInfoBinding((ConstraintLayout) rootView, buttonUserInfoHeaderClose,
                    userInfoContent, userInfoContentFrame, userInfoCopiedImage, userInfoCopiedText,
                    userInfoHeader, userInfoScroll, userInfoTitle);
        }
        // Turns the numeric id into its resource name, of the form package:id/entry, so the
        // message shows which view is missing, e.g. one ending in id/user_info_header.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

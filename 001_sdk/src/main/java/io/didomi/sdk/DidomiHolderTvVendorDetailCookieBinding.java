/*
 * Gives typed access to the TV vendor detail cookie layout: a LinearLayout root holding one cookie
 * text view. inflate builds the layout detached and optionally attaches it. bind then finds the
 * text view below the root or throws a NullPointerException with the id's resource name.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DidomiHolderTvVendorDetailCookieBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cookieText;

    private DidomiHolderTvVendorDetailCookieBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cookieText) {
        this.rootView = rootView;
        this.cookieText = cookieText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvVendorDetailCookieBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the layout root, not the parent, is returned; with attachToParent
        // true the parent must be non-null.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_cookie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvVendorDetailCookieBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.text_ctv_vendor_detail_cookie;
            // findChildViewById checks only below the root, so the root itself cannot stand in for
            // this text view.
            TextView cookieText = ViewBindings.findChildViewById(rootView, id);
            if (cookieText == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new DidomiHolderTvVendorDetailCookieBinding((LinearLayout) rootView, cookieText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the TV vendor detail consent layout: a LinearLayout root with a title and
 * a status text view. bind looks up the status first and the title second below the root, building
 * the holder only when both exist; otherwise it throws a NullPointerException naming the first
 * missing id. inflate builds the layout and passes its root to bind.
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

public final class DidomiHolderTvVendorDetailConsentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView titleText;

    private DidomiHolderTvVendorDetailConsentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView statusText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DidomiHolderTvVendorDetailConsentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout root is returned; attachToParent true then needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DidomiHolderTvVendorDetailConsentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.text_ctv_vendor_detail_consent_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Runs only after the status text was found, so a failure here always reports the
            // title id.
            id = R.id.text_ctv_vendor_detail_consent_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new DidomiHolderTvVendorDetailConsentBinding((LinearLayout) rootView, statusText,
                    titleText);
        }
        // A layout lacking both views reports text_ctv_vendor_detail_consent_status, because
        // status is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

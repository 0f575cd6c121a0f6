/*
 * Wraps the didomi_holder_tv_vendor_user_information layout, whose root is a single TextView that
 * also serves as the information view. inflate creates it and delegates to bind, and no child
 * lookups happen.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class VendorUserInformationBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView informationView;

    private VendorUserInformationBinding(@NonNull TextView rootView,
            @NonNull TextView informationView) {
        this.rootView = rootView;
        this.informationView = informationView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @NonNull
    public static VendorUserInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand below, so attachToParent true needs a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_holder_tv_vendor_user_information, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static VendorUserInformationBinding bind(@NonNull View rootView) {
        // A null root would pass the casts and be stored, so it is rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // informationView and rootView are the same TextView object; a root of another type throws
        // ClassCastException.
        TextView informationView = (TextView) rootView;
        return new VendorUserInformationBinding((TextView) rootView, informationView);
    }
}

/*
 * Binds a section title row, a text view and a divider, for the vendor detail screen. inflate
 * builds the didomi_holder_tv_vendor_detail_section_title layout and bind finds both children by
 * id, returning the binding only when both exist and otherwise throwing a NullPointerException
 * that names the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VendorDetailSectionTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View titleDivider;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters come text first, divider second, unlike the field order; callers must keep this
     * order.
     */
    private VendorDetailSectionTitleBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView titleText, @NonNull View titleDivider) {
        this.rootView = rootView;
        this.titleDivider = titleDivider;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VendorDetailSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so bind gets the layout root itself; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorDetailSectionTitleBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // Any failed lookup breaks here to the error path with id set to the missing view's id.
        missingId: {
            id = R.id.text_ctv_vendor_detail_section_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_ctv_vendor_detail_section_title_divider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            // A root other than LinearLayout makes this cast throw ClassCastException.
            return new VendorDetailSectionTitleBinding((LinearLayout) rootView, titleText,
                    titleDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

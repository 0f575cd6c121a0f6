/*
 * Binds a section title row, a text view and a divider, for the purpose detail screen. inflate
 * builds the didomi_holder_tv_purpose_detail_section_title layout and bind looks up both children
 * by id, returning the binding only when both exist and otherwise throwing a NullPointerException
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

public final class PurposeDetailSectionTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View titleDivider;

    @NonNull
    public final TextView titleText;

    /**
     * Takes the text before the divider, the reverse of the field order; bind passes them in this
     * order.
     */
    private PurposeDetailSectionTitleBinding(@NonNull LinearLayout rootView,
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
    public static PurposeDetailSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                           ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so bind always gets the layout root;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurposeDetailSectionTitleBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.text_ctv_purpose_detail_section_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_ctv_purpose_detail_section_title_divider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new PurposeDetailSectionTitleBinding((LinearLayout) rootView, titleText,
                    titleDivider);
        }
        // Looked up only on failure, to name the id in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

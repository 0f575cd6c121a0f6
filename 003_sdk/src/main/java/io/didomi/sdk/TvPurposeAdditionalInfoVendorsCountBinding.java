/*
 * Binds the vendor-count row of a purpose's extra information on the TV notice: a count button,
 * its title text and a divider inside a LinearLayout root. inflate() creates the row from its
 * layout and then calls bind(). bind() looks the three children up by id and throws if one is
 * missing, so a binding only exists with all its views present.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class will allow binding views in the vendor count section in the purpose section of the TV notice
 */
public final class TvPurposeAdditionalInfoVendorsCountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button countButton;

    @NonNull
    public final TextView countTitleText;

    @NonNull
    public final View dividerView;

    private TvPurposeAdditionalInfoVendorsCountBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button countButton,
            @NonNull TextView countTitleText,
            @NonNull View dividerView) {
        this.rootView = rootView;
        this.countButton = countButton;
        this.countTitleText = countTitleText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the views
     *
     * @param inflater layout inflater
     * @param parent parent
     * @param attachToParent flag for whether attach to parent
     * @return binding
     */
    @NonNull
    public static TvPurposeAdditionalInfoVendorsCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can still build layout
        // params for the parent, and the view is added by hand only when asked; with
        // attachToParent true and a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_additional_info_vendors_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views
     *
     * @param rootView root view
     * @return binding
     */
    @NonNull
    public static TvPurposeAdditionalInfoVendorsCountBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id left at the missing view. For
        // example, it is view_ctv_purpose_detail_divider when the button and title are present but
        // the divider is not.
        missingId: {
            id = R.id.button_ctv_purpose_additional_info_vendors_count;
            Button countButton = ViewBindings.findChildViewById(rootView, id);
            if (countButton == null) {
                break missingId;
            }

            id = R.id.text_ctv_purpose_additional_info_vendors_count_title;
            TextView countTitleText = ViewBindings.findChildViewById(rootView, id);
            if (countTitleText == null) {
                break missingId;
            }

            id = R.id.view_ctv_purpose_detail_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a root of another type fails here with a
            // ClassCastException.
            return new TvPurposeAdditionalInfoVendorsCountBinding((LinearLayout) rootView,
                    countButton, countTitleText, dividerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of the TV data processing detail screen: a title, a
 * description switcher inside a scroll view, and left and right arrow buttons. inflate builds the
 * layout detached, attaches it only on request, and passes it to bind. bind looks up each child by
 * ID and builds the binding only when all five are present. The child fields are public and final,
 * so callers use the views directly once bind returns.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataProcessingDetailBinding2 implements ViewBinding {
    /**
     * The root stays private. getRootView returns it as a ConstraintLayout, and getRoot returns
     * the same object as a plain View for the ViewBinding contract.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton buttonCtvDataProcessingDetailLeftArrow;

    @NonNull
    public final ImageButton buttonCtvDataProcessingDetailRightArrow;

    @NonNull
    public final ScrollView scrollCtvDataProcessingDetail;

    @NonNull
    public final TextSwitcher switcherCtvDataProcessingDetailDescription;

    @NonNull
    public final TextView textCtvDataProcessingDetailTitle;

    private DataProcessingDetailBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageButton buttonCtvDataProcessingDetailLeftArrow,
        @NonNull ImageButton buttonCtvDataProcessingDetailRightArrow,
        @NonNull ScrollView scrollCtvDataProcessingDetail,
        @NonNull TextSwitcher switcherCtvDataProcessingDetailDescription,
        @NonNull TextView textCtvDataProcessingDetailTitle
    ) {
        this.rootView = rootView;
        this.buttonCtvDataProcessingDetailLeftArrow = buttonCtvDataProcessingDetailLeftArrow;
        this.buttonCtvDataProcessingDetailRightArrow = buttonCtvDataProcessingDetailRightArrow;
        this.scrollCtvDataProcessingDetail = scrollCtvDataProcessingDetail;
        this.switcherCtvDataProcessingDetailDescription = switcherCtvDataProcessingDetailDescription;
        this.textCtvDataProcessingDetailTitle = textCtvDataProcessingDetailTitle;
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
    public static DataProcessingDetailBinding2 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is told not to attach, so attachment happens at most once, in addView. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View inflatedView = inflater.inflate(R.layout.didomi_fragment_tv_data_processing_detail, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static DataProcessingDetailBinding2 bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's ID. The exception below therefore names the first missing view. For example, if
        // both arrows are found but the scroll view is absent, the message names
        // scroll_ctv_data_processing_detail, and the switcher and title are never searched.
        int id = R.id.button_ctv_data_processing_detail_left_arrow;
        ImageButton buttonCtvDataProcessingDetailLeftArrow = ViewBindings.findChildViewById(rootView, id);
        if (buttonCtvDataProcessingDetailLeftArrow != null) {
            id = R.id.button_ctv_data_processing_detail_right_arrow;
            ImageButton buttonCtvDataProcessingDetailRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (buttonCtvDataProcessingDetailRightArrow != null) {
                id = R.id.scroll_ctv_data_processing_detail;
                ScrollView scrollCtvDataProcessingDetail = ViewBindings.findChildViewById(rootView, id);
                if (scrollCtvDataProcessingDetail != null) {
                    id = R.id.switcher_ctv_data_processing_detail_description;
                    TextSwitcher switcherCtvDataProcessingDetailDescription = ViewBindings.findChildViewById(rootView, id);
                    if (switcherCtvDataProcessingDetailDescription != null) {
                        id = R.id.text_ctv_data_processing_detail_title;
                        TextView textCtvDataProcessingDetailTitle = ViewBindings.findChildViewById(rootView, id);
                        if (textCtvDataProcessingDetailTitle != null) {
                            // Reached only after all five lookups succeed. The root is cast to
                            // ConstraintLayout, so a layout with another root type throws
                            // ClassCastException here.
                            return new DataProcessingDetailBinding2((ConstraintLayout) rootView, buttonCtvDataProcessingDetailLeftArrow, buttonCtvDataProcessingDetailRightArrow, scrollCtvDataProcessingDetail, switcherCtvDataProcessingDetailDescription, textCtvDataProcessingDetailTitle);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. getResourceName turns the numeric ID held in id
        // into its package-qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

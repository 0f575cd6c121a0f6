/*
 * Holds typed references to the TV device storage disclosure detail screen: a title, a legal
 * description switcher inside a scroll view, and left and right arrow buttons under a
 * ConstraintLayout root. inflate creates the layout detached, adds it to the parent only on
 * request, and passes it to bind. bind searches the five children in a fixed order and returns a
 * binding only when every one is found. Otherwise it throws with the name of the first missing
 * view.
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

public final class TvDeviceStorageDisclosureDetailBinding implements ViewBinding {
    /**
     * The root is private. getRootView returns it as a ConstraintLayout, and getRoot returns the
     * same object as a View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow;

    @NonNull
    public final ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow;

    @NonNull
    public final ScrollView scrollCtvDeviceStorageDisclosureDetail;

    /**
     * This switcher holds the description text shown in the scroll view.
     */
    @NonNull
    public final TextSwitcher switcherCtvDeviceStorageDisclosureDetailDescriptionLegal;

    @NonNull
    public final TextView textCtvDeviceStorageDisclosureDetailTitle;

    private TvDeviceStorageDisclosureDetailBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow,
        @NonNull ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow,
        @NonNull ScrollView scrollCtvDeviceStorageDisclosureDetail,
        @NonNull TextSwitcher switcherCtvDeviceStorageDisclosureDetailDescriptionLegal,
        @NonNull TextView textCtvDeviceStorageDisclosureDetailTitle
    ) {
        this.rootView = rootView;
        this.buttonCtvDeviceStorageDisclosureDetailLeftArrow = buttonCtvDeviceStorageDisclosureDetailLeftArrow;
        this.buttonCtvDeviceStorageDisclosureDetailRightArrow = buttonCtvDeviceStorageDisclosureDetailRightArrow;
        this.scrollCtvDeviceStorageDisclosureDetail = scrollCtvDeviceStorageDisclosureDetail;
        this.switcherCtvDeviceStorageDisclosureDetailDescriptionLegal = switcherCtvDeviceStorageDisclosureDetailDescriptionLegal;
        this.textCtvDeviceStorageDisclosureDetailTitle = textCtvDeviceStorageDisclosureDetailTitle;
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
    public static TvDeviceStorageDisclosureDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated detached so addView below is the only attachment. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View inflatedView = inflater.inflate(R.layout.didomi_fragment_tv_device_storage_disclosure_detail, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static TvDeviceStorageDisclosureDetailBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and is not changed after a failed one. A null result
        // therefore leaves the missing view's ID for the exception. For example, with both arrows
        // and the scroll view present but no switcher, the message names
        // switcher_ctv_device_storage_disclosure_detail_description_legal, and the title is never
        // searched.
        int id = R.id.button_ctv_device_storage_disclosure_detail_left_arrow;
        ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow = ViewBindings.findChildViewById(rootView, id);
        if (buttonCtvDeviceStorageDisclosureDetailLeftArrow != null) {
            id = R.id.button_ctv_device_storage_disclosure_detail_right_arrow;
            ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (buttonCtvDeviceStorageDisclosureDetailRightArrow != null) {
                id = R.id.scroll_ctv_device_storage_disclosure_detail;
                ScrollView scrollCtvDeviceStorageDisclosureDetail = ViewBindings.findChildViewById(rootView, id);
                if (scrollCtvDeviceStorageDisclosureDetail != null) {
                    id = R.id.switcher_ctv_device_storage_disclosure_detail_description_legal;
                    TextSwitcher switcherCtvDeviceStorageDisclosureDetailDescriptionLegal = ViewBindings.findChildViewById(rootView, id);
                    if (switcherCtvDeviceStorageDisclosureDetailDescriptionLegal != null) {
                        id = R.id.text_ctv_device_storage_disclosure_detail_title;
                        TextView textCtvDeviceStorageDisclosureDetailTitle = ViewBindings.findChildViewById(rootView, id);
                        if (textCtvDeviceStorageDisclosureDetailTitle != null) {
                            // Reached only when all five children exist. The cast demands a
                            // ConstraintLayout root, and any other root type throws
                            // ClassCastException.
                            return new TvDeviceStorageDisclosureDetailBinding((ConstraintLayout) rootView, buttonCtvDeviceStorageDisclosureDetailLeftArrow, buttonCtvDeviceStorageDisclosureDetailRightArrow, scrollCtvDeviceStorageDisclosureDetail, switcherCtvDeviceStorageDisclosureDetailDescriptionLegal, textCtvDeviceStorageDisclosureDetailTitle);
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. getResourceName converts the numeric ID left in id into
        // its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

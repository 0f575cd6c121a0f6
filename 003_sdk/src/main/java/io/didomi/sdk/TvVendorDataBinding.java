/*
 * Gives typed access to the views of the didomi_fragment_tv_vendor_data layout: a read-more
 * button, a divider, a view stub, four text views and a title container, plus the root itself.
 * inflate() creates the layout and hands its root to bind(). bind() looks up each view by id in a
 * fixed order and throws on the first one missing, so a returned binding always has every field
 * set. The root must be a ConstraintLayout and is exposed through both getRoot() and the container
 * field.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvVendorDataBinding implements ViewBinding {

    @NonNull
    public final Button readMoreButton;

    @NonNull
    public final View divider;

    /**
     * The inflated root; the container field refers to this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the ViewStub found at bind time. Once a stub is inflated it is replaced in the view
     * hierarchy, so this field keeps pointing at the stub rather than at the view that replaced
     * it.
     */
    @NonNull
    public final ViewStub stub;

    @NonNull
    public final TextView iabTcfTagText;

    @NonNull
    public final TextView purposesText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout titleContainer;

    private TvVendorDataBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button readMoreButton,
        @NonNull View divider, @NonNull ConstraintLayout container,
        @NonNull ViewStub stub,
        @NonNull TextView iabTcfTagText,
        @NonNull TextView purposesText,
        @NonNull TextView subtitleText,
        @NonNull TextView titleText,
        @NonNull LinearLayout titleContainer
    ) {
        this.rootView = rootView;
        this.readMoreButton = readMoreButton;
        this.divider = divider;
        this.container = container;
        this.stub = stub;
        this.iabTcfTagText = iabTcfTagText;
        this.purposesText = purposesText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.titleContainer = titleContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVendorDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater size the root from the parent's
        // layout params; attaching, if asked for, happens separately below.
        View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorDataBinding bind(@NonNull View rootView) {
        int id;
        // A missing child view leaves this block with its id for the error below
        missingId: {
            id = R.id.button_ctv_vendor_data_read_more;
            Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (readMoreButton == null) {
                break missingId;
            }

            id = R.id.divider_ctv_vendor_data;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Unlike in DataCategoryBinding, this cast comes after the button and divider lookups.
            // A missing read-more button is therefore reported before a root of the wrong type is
            // detected.
            final ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.stub_ctv_vendor_data;
            ViewStub stub = ViewBindings.findChildViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_iabtcf_tag;
            TextView iabTcfTagText = ViewBindings.findChildViewById(rootView, id);
            if (iabTcfTagText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_purposes;
            TextView purposesText = ViewBindings.findChildViewById(rootView, id);
            if (purposesText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_ctv_vendor_data_title_container;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            return new TvVendorDataBinding((ConstraintLayout) rootView, readMoreButton, divider,
                container, stub, iabTcfTagText, purposesText, subtitleText, titleText,
                titleContainer);
        }
        // The message names the first id that failed in lookup order; for example, if both the
        // stub and the title are missing, only the stub id appears.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

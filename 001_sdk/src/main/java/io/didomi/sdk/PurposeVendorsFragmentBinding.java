/*
 * Binds the didomi_fragment_purpose_vendors layout. Its ConstraintLayout root holds a close image
 * button, two count TextViews, a HeaderView, a RecyclerView and a subtitle TextView. inflate
 * creates the tree and hands it to bind, which looks the six children up in a fixed order and
 * stops at the first one absent. The result is either a binding whose public final fields are all
 * set, or a NullPointerException naming the missing id. Callers therefore never need to null-check
 * the fields.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class PurposeVendorsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton buttonPurposeVendorsClose;

    /**
     * Declared as TextView, so whatever the layout places under this id must be a TextView or
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView buttonPurposeVendorsIabCount;

    /**
     * Like the IAB count, this must be a TextView or subclass in the layout.
     */
    @NonNull
    public final TextView buttonPurposeVendorsNonIabCount;

    @NonNull
    public final HeaderView headerPurposeVendorsList;

    /**
     * The vendor list itself; no adapter or layout manager is set here, so that is left to the
     * code using the binding.
     */
    @NonNull
    public final RecyclerView listPurposeVendors;

    @NonNull
    public final TextView textPurposeVendorsSubtitle;

    private PurposeVendorsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton buttonPurposeVendorsClose,
            @NonNull TextView buttonPurposeVendorsIabCount,
            @NonNull TextView buttonPurposeVendorsNonIabCount,
            @NonNull HeaderView headerPurposeVendorsList,
            @NonNull RecyclerView listPurposeVendors,
            @NonNull TextView textPurposeVendorsSubtitle) {
        this.rootView = rootView;
        this.buttonPurposeVendorsClose = buttonPurposeVendorsClose;
        this.buttonPurposeVendorsIabCount = buttonPurposeVendorsIabCount;
        this.buttonPurposeVendorsNonIabCount = buttonPurposeVendorsNonIabCount;
        this.headerPurposeVendorsList = headerPurposeVendorsList;
        this.listPurposeVendors = listPurposeVendors;
        this.textPurposeVendorsSubtitle = textPurposeVendorsSubtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PurposeVendorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; attaching happens below, so attachToParent true
        // requires a non-null parent.
        View rootView = inflater.inflate(R.layout.didomi_fragment_purpose_vendors, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeVendorsFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order below and the first break ends the search; if both count views
        // were missing, only the IAB count id would be reported.
        missingId: {
            id = R.id.button_purpose_vendors_close;
            AppCompatImageButton buttonPurposeVendorsClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonPurposeVendorsClose == null) {
                break missingId;
            }

            id = R.id.button_purpose_vendors_iab_count;
            TextView buttonPurposeVendorsIabCount = ViewBindings.findChildViewById(rootView, id);
            if (buttonPurposeVendorsIabCount == null) {
                break missingId;
            }

            id = R.id.button_purpose_vendors_non_iab_count;
            TextView buttonPurposeVendorsNonIabCount = ViewBindings.findChildViewById(rootView, id);
            if (buttonPurposeVendorsNonIabCount == null) {
                break missingId;
            }

            id = R.id.header_purpose_vendors_list;
            HeaderView headerPurposeVendorsList = ViewBindings.findChildViewById(rootView, id);
            if (headerPurposeVendorsList == null) {
                break missingId;
            }

            id = R.id.list_purpose_vendors;
            RecyclerView listPurposeVendors = ViewBindings.findChildViewById(rootView, id);
            if (listPurposeVendors == null) {
                break missingId;
            }

            id = R.id.text_purpose_vendors_subtitle;
            TextView textPurposeVendorsSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textPurposeVendorsSubtitle == null) {
                break missingId;
            }

            // Constructor arguments follow lookup order; the root must be a ConstraintLayout, or
            // this cast throws ClassCastException.
            return new PurposeVendorsFragmentBinding((ConstraintLayout) rootView,
                    buttonPurposeVendorsClose, buttonPurposeVendorsIabCount,
                    buttonPurposeVendorsNonIabCount, headerPurposeVendorsList, listPurposeVendors,
                    textPurposeVendorsSubtitle);
        }
        // getResourceName resolves the last attempted id to a readable name; an id unknown to
        // these resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

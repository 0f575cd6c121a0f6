/*
 * Binds the vendors screen: a close button, a header, a recycler view, a bottom divider and a
 * nested footer binding, all under a ConstraintLayout root. inflate creates the layout detached,
 * attaches it when asked and passes it to bind. bind resolves the children in a fixed order. For
 * the footer it finds the included view and passes it to VendorsFooterBinding.bind, so the
 * footer's save button, logo and subtext come from inside that view. The first missing child stops
 * the lookup, and its ID goes into the thrown message.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.HeaderView;

public final class VendorsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final VendorsFooterBinding footer;

    @NonNull
    public final HeaderView header;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View divider;

    private VendorsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull VendorsFooterBinding footer, @NonNull HeaderView header, @NonNull RecyclerView recyclerView, @NonNull View viewVendorsBottomDivider) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.footer = footer;
        this.header = header;
        this.recyclerView = recyclerView;
        this.divider = viewVendorsBottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VendorsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the fragment root; attachToParent
        // true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.didomi_fragment_vendors, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorsFragmentBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            id = R.id.button_vendors_header_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vendors_footer;
            // The footer is fetched as a plain View and only its absence is caught here. An
            // exception from VendorsFooterBinding.bind about the footer's own children propagates
            // out of this method.
            View vendorsFooter = ViewBindings.findChildViewById(rootView, id);
            if (vendorsFooter == null) {
                break missingId;
            }
            VendorsFooterBinding footer = VendorsFooterBinding.bind(vendorsFooter);

            // The header is checked after the footer is fully bound, so a footer whose inner
            // children are missing fails before the header is looked at.
            id = R.id.vendors_header;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vendors_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_vendors_bottom_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new VendorsFragmentBinding((ConstraintLayout) rootView, closeButton, footer, header, recyclerView, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the didomi_holder_purpose_category_header layout, a LinearLayout holding a description
 * TextView and a name TextView. inflate creates the tree and delegates to bind, which finds the
 * description first and then the name. bind stops at the first one missing, so the returned
 * binding always has both public fields set. Otherwise a NullPointerException carries that view's
 * resource name.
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

public final class PurposeCategoryHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textHolderPurposeCategoryDescription;

    @NonNull
    public final TextView textHolderPurposeCategoryName;

    private PurposeCategoryHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textHolderPurposeCategoryDescription,
            @NonNull TextView textHolderPurposeCategoryName) {
        this.rootView = rootView;
        this.textHolderPurposeCategoryDescription = textHolderPurposeCategoryDescription;
        this.textHolderPurposeCategoryName = textHolderPurposeCategoryName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PurposeCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutParams match it; the view is added separately, and
        // attachToParent true with a null parent fails at addView.
        View rootView = inflater.inflate(R.layout.didomi_holder_purpose_category_header, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeCategoryHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left either by returning a binding or by break; after a break, id
        // still holds the failed lookup, e.g. the name id if only the name view is absent.
        missingId: {
            id = R.id.text_holder_purpose_category_description;
            TextView textHolderPurposeCategoryDescription = ViewBindings.findChildViewById(rootView, id);
            if (textHolderPurposeCategoryDescription == null) {
                break missingId;
            }

            id = R.id.text_holder_purpose_category_name;
            TextView textHolderPurposeCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (textHolderPurposeCategoryName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException at this cast.
            return new PurposeCategoryHeaderBinding((LinearLayout) rootView,
                    textHolderPurposeCategoryDescription, textHolderPurposeCategoryName);
        }
        // getResourceName turns the numeric id into a readable name for the message; an id unknown
        // to these resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

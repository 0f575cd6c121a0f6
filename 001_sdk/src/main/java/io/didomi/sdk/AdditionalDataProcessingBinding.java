/*
 * Binds the views of the additional data processing purpose holder layout to typed fields. inflate
 * builds the layout without attaching it, adds it to the parent only if asked, then hands the root
 * to bind. bind looks up the one required child and throws if it is absent. The root LinearLayout
 * is exposed both through getRoot and as the layout field.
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

public final class AdditionalDataProcessingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView description;

    private AdditionalDataProcessingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull TextView description) {
        this.root = rootView;
        this.layout = layout;
        this.description = description;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdditionalDataProcessingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself rather than the
        // parent, which bind needs. Attaching is done by hand below, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.didomi_holder_purpose_additional_data_processing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalDataProcessingBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // The root must be a LinearLayout or this cast throws ClassCastException; layout and
            // root then refer to the same view.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.additional_data_processing_section_description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            return new AdditionalDataProcessingBinding((LinearLayout) rootView, layout, description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

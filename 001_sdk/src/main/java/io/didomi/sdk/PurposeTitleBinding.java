/*
 * Binds the didomi_holder_tv_purpose_title layout, a ConstraintLayout root holding one title
 * TextView. inflate creates the tree and delegates to bind. bind finds the title by id and returns
 * an immutable binding, or throws a NullPointerException naming the id when the view is absent.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textCtvPurposeTitle;

    private PurposeTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textCtvPurposeTitle) {
        this.rootView = rootView;
        this.textCtvPurposeTitle = textCtvPurposeTitle;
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
    public static PurposeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false sizes LayoutParams for it without adding the
        // view; attachToParent true needs a non-null parent for the addView call.
        View rootView = inflater.inflate(R.layout.didomi_holder_tv_purpose_title, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PurposeTitleBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always means the title id is missing, and that name goes
        // into the exception message.
        missingId: {
            id = R.id.text_ctv_purpose_title;
            TextView textCtvPurposeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textCtvPurposeTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PurposeTitleBinding((ConstraintLayout) rootView, textCtvPurposeTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

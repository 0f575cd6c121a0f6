/*
 * Binds the three text views of a switch item row: title, subtitle and status. Only bind is
 * offered, so the caller inflates the row layout elsewhere and passes its root, which must be a
 * ConstraintLayout. bind looks up the views in the order status, subtitle, title and throws a
 * NullPointerException naming the first id it cannot find.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchTvItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private SwitchTvItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView status,
                                @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.status = status;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchTvItemBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block with id still set, leading to the error below.
        missingId: {
            id = R.id.text_switch_tv_item_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.text_switch_tv_item_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.text_switch_tv_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all three views exist; another root type makes the cast throw
            // ClassCastException.
            return new SwitchTvItemBinding((ConstraintLayout) rootView, status, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

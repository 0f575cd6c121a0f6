package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * This class will allow binding views in the subtitle section in the purpose section of the TV notice
 */
public final class TvPurposeAdditionalInfoSubtitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView: the layout's root is itself the TextView.
     */
    @NonNull
    public final TextView subtitleText;

    private TvPurposeAdditionalInfoSubtitleBinding(
            @NonNull TextView rootView,
            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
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
    public static TvPurposeAdditionalInfoSubtitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the inflated view rather than the parent;
        // attaching is done by hand below. When attachToParent is true, parent must be non-null.
        View root = inflater
                .inflate(R.layout.didomi_holder_tv_purpose_additional_info_subtitle, parent, false);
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
    public static TvPurposeAdditionalInfoSubtitleBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass both casts and yield a binding with null
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with ClassCastException if the layout root is not a TextView.
        TextView subtitleText = (TextView) rootView;

        return new TvPurposeAdditionalInfoSubtitleBinding((TextView) rootView, subtitleText);
    }
}

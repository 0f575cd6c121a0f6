package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the
 * didomi_holder_purpose_sdk_storage_disclosure.xml layout file.
 */
public final class PurposeSdkStorageDisclosureBinding implements ViewBinding {
    /**
     * The root itself is the button, so bind looks up no children.
     */
    private final AppCompatButton rootButton;

    private PurposeSdkStorageDisclosureBinding(AppCompatButton rootView) {
        this.rootButton = rootView;
    }

    public AppCompatButton getRootButton() {
        return rootButton;
    }

    @Override
    public View getRoot() {
        return getRootButton();
    }

    /**
     * Inflates the view binding class using the layout resource.
     *
     * @param inflater   The inflater to be used to inflate the view
     * @param parent     The view group root to be used as a parent
     * @param attachToParent - States whether the new view should be attached
     *                   to the parent or not.
     * @return The inflated view binding
     */
    public static PurposeSdkStorageDisclosureBinding inflate(LayoutInflater inflater,
                                                             ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the button root, not the parent.
        View view = inflater.inflate(R.layout.didomi_holder_purpose_sdk_storage_disclosure, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return PurposeSdkStorageDisclosureBinding.bind(view);
    }

    /**
     * Binds the inflated view to the view binding class.
     *
     * @param view - The inflated root view (rootView)
     * @return The inflated view binding
     */
    public static PurposeSdkStorageDisclosureBinding bind(View view) {
        // A null view fails here, with "rootView" as the message.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an AppCompatButton throws ClassCastException.
        AppCompatButton button = (AppCompatButton) view;

        return new PurposeSdkStorageDisclosureBinding(button);
    }
}

package io.didomi.sdk

import androidx.fragment.app.DialogFragment

/**
 * Get the component, or dismiss the fragment when the SDK is not ready.
 */
internal val DialogFragment.componentOrDismiss: InjectorComponent?
    get() = Didomi.getInstance().let {
        if (it.isReady()) it.component
        else {
            // The SDK is not ready, so callers get null and must stop setup.
            dismiss()
            null
        }
    }

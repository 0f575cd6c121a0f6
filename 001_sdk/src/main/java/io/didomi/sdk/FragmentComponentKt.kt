/*
 * Returns the SDK's component when the SDK is ready; otherwise dismisses the dialog and returns
 * null.
 */
package io.didomi.sdk

import androidx.fragment.app.DialogFragment

internal fun DialogFragment.getComponentOrDismiss(): DiContainer? {
    val instance = Didomi.getInstance()
    return if (instance.isReady) {
        instance.component
    } else {
        dismiss()
        null
    }
}

/*
 * These helpers switch the save button between enabled at full opacity and disabled at half
 * opacity, and set its text and accessibility description.
 */
package io.didomi.sdk

import android.widget.Button

// States of the save button of the phone preferences

internal fun Button.setActiveStyle() {
    isEnabled = true
    alpha = 1.0f
}

internal fun Button.setInactiveStyle() {
    isEnabled = false
    alpha = 0.5f
}

internal fun Button.applyLabelAndDescription(label: String, description: String) {
    text = label
    contentDescription = description
}

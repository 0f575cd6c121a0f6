/*
 * Shows an additional description in a list row, setting its text and accessibility info and,
 * where supported, making the row keyboard-focusable.
 */
package io.didomi.sdk

import android.os.Build
import android.view.View

internal class DescriptionViewHolder2(
    private val binding: TvPurposeAdditionalInfoDescriptionBinding
) : BindingViewHolder7(binding) {

    fun bindDescription(description: ListItem9.AdditionalDescription) {
        with(binding.rootView) {
            AccessibilityUtils.applyAccessibilityInfo(this, description.text)

            text = description.text

            // The integer focusable setter exists only from API 26, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusable = View.FOCUSABLE
            }
        }
    }
}

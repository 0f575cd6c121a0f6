/*
 * Binds a LabeledText to the footer button row: ThemedViewHolder's base binding runs first, then
 * the label is used as the accessibility text and the button text, with the outline button style.
 */
package io.didomi.sdk

import android.annotation.SuppressLint

@SuppressLint("RestrictedApi")
internal class ActionButtonViewHolder(
    private val binding: PurposeFooterBinding,
    themeProvider: ButtonStyleProvider
) : ThemedViewHolder(binding, themeProvider) {
    fun bind(data: LabeledText) {
        super.bind(data)

        with(binding.root) {
            // The label serves as both accessibility arguments, so screen readers hear the visible
            // text.
            applyAccessibility(data.label, data.label)
            ButtonStyles.applyOutlineStyle(this, themeProvider.dialogStyleHelper.buttonStyle)
            text = data.label
        }
    }

    companion object
}

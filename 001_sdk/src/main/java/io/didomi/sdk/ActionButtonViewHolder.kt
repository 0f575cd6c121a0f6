/*
 * Binds an SDK storage disclosure item as a single bold-themed button: the base holder binds
 * shared fields first, then the button gets its label, accessibility text, style and click
 * callback.
 */
package io.didomi.sdk

internal class ActionButtonViewHolder(
    private val binding: PurposeSdkStorageDisclosureBinding,
    private val callback: PurposeListCallback,
    themeProvider: ThemeProvider
) : PurposeBaseViewHolder(binding, themeProvider) {

    fun bind(data: SdkStorageDisclosureItem) {
        super.bind(data)

        binding.rootButton.apply {
            AccessibilityUtils2.applyAccessibilityInfo(this, data.label, data.accessibilityLabel)
            ButtonStyler.applyBoldButtonTheme(this, themeProvider.spacingHelper.buttonStyle)
            text = data.label
            setOnClickListener { callback.onActionClicked() }
        }
    }

    companion object
}

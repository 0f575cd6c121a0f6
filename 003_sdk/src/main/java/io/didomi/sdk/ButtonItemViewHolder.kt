/*
 * Binds a storage-disclosure item to a themed button. The base bind runs first. The label and
 * accessibility label then go to setAccessibilityState, the dialog button text style is applied,
 * and clicks are forwarded to the callback.
 */
package io.didomi.sdk

/**
 * A [ThemedViewHolder] that holds a button item
 */
internal class ButtonItemViewHolder(
    private val binding: PurposeSdkStorageDisclosureHolderBinding,
    private val callback: ItemCallbacks,
    themeProvider: ButtonStyleProvider
) : ThemedViewHolder(binding, themeProvider) {

    override fun bind(data: PurposeDisplaySdkStorageDisclosure) {
        super.bind(data)
        val button = binding.button
        button.setAccessibilityState(
            text = data.label,
            contentDescription = data.accessibilityLabel
        )
        // The style is applied before the text is set. Each bind replaces the previous click
        // listener, so a recycled holder never keeps an older listener.
        ButtonStyles.applyTextStyle(button, themeProvider.dialogStyleHelper.buttonStyle)
        button.text = data.label
        button.setOnClickListener {
            callback.onButtonClick()
        }
    }

    companion object
}

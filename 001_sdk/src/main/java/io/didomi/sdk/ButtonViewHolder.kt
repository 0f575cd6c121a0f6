/*
 * Binds a platform text item to a footer button: its subtitle becomes the label and the
 * accessibility text, and the button gets the outline button style.
 */
package io.didomi.sdk

internal class ButtonViewHolder(
    private val binding: PurposeFooterBinding,
    themeProvider: ThemeStyleProvider
) : BaseViewHolder(binding, themeProvider) {

    override fun bind(data: ExtendedPlatformText) {
        // The base bind runs first, so the text and style set below are applied after whatever it
        // sets.
        super.bind(data)
        binding.root.apply {
            applyAccessibilityInfo(
                text = data.subtitle,
                onClickDescription = data.subtitle
            )
            applyOutlineButtonTheme(this, themeProviderOrNull.spacingHelper.buttonStyles)
            text = data.subtitle
        }
    }

    companion object
}

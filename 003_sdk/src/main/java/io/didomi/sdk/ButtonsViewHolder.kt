/*
 * Binds the additional data processing section of a purpose list. It shows a themed description
 * and one themed button per data processing entry, and each button reports its clicks through the
 * item callbacks. Buttons are inflated into the section layout only on the first bind.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton

internal class ButtonsViewHolder(
    private val binding: PurposeAdditionalDataProcessingBinding,
    private val callback: PurposeListScreen.ItemCallbacks,
    themeProvider: ButtonStyleProvider
) : ThemedViewHolder<PurposeDisplayAdditionalDataProcessing>(binding, themeProvider) {

    override fun bind(data: PurposeDisplayAdditionalDataProcessing) {
        super.bind(data)

        binding.sectionDescription.apply {
            applyTheme(this, themeProvider.dialogStyleHelper.primaryTextStyle)
            text = data.sectionDescription
        }

        // The holder treats more than one child in the section layout as buttons added by an
        // earlier bind, so a rebind does not inflate a second set; the description above is still
        // refreshed.
        if (binding.sectionLayout.childCount > 1) {
            return
        }

        data.dataProcessingList
            .forEach { dataProcessing ->
                // Create view and add it to layout
                AdditionalDataProcessingItemBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    binding.sectionLayout,
                    true
                ).root.let { button ->
                    val buttonView = button as AppCompatButton
                    // Set layout and click events
                    applyTheme(buttonView, themeProvider.dialogStyleHelper.buttonStyle)
                    buttonView.text = dataProcessing.name
                    // Each listener captures its own entry, so the callback receives the data
                    // processing behind the tapped button.
                    buttonView.setOnClickListener {
                        buttonView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        callback.onDataProcessingClicked(dataProcessing.dataProcessing)
                    }
                    buttonView.setAccessibilityState(
                        actionDescription = data.dataProcessingAccessibilityAction
                    )
                }
            }
    }
}

/*
 * Binds one list item that shows a themed section description followed by one themed button per
 * data processing. Tapping a button forwards that processing to the purpose list callback. The
 * buttons are inflated straight into the root layout, and a child-count check keeps them from
 * being added again when the same holder is bound a second time.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class ChoiceViewHolder(
    binding: AdditionalDataProcessingBinding,
    private val callback: PurposeListAdapter.PurposeListCallback,
    themeProvider: ThemeProvider
) : BaseViewHolder(binding, themeProvider) {

    companion object {
        internal const val MAX_BUTTONS = 8
    }

    private val binding = binding

    override fun bind(data: PurposeAdditionalDataDisplay) {
        super.bind(data)

        binding.description.let {
            TextThemeApplier.applyTheme(it, themeProvider.spacingHelper.descriptionTextTheme())

            it.text = data.sectionDescription
        }

        // The root layout is cast to ViewGroup so that its children can be counted.
        val dataProcessingButtonsContainer = binding.rootLayout as ViewGroup

        // Check if buttons have already been programmatically added, if so, we do not add them
        // a second time
        if (dataProcessingButtonsContainer.childCount > 1) {
            return
        }

        // Add a button for each data processing
        data.dataProcessingList.forEach { additionalDataDisplay ->
            AdditionalDataProcessingItemBinding.inflate(LayoutInflater.from(itemView.context), binding.rootLayout, true).rootView.apply {
                // Apply text theme
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.buttonTextTheme())
                this.text = additionalDataDisplay.name
                setOnClickListener {
                    // The button is marked as important for accessibility only once it is clicked,
                    // just before the click is forwarded.
                    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                    callback.onDataProcessingClick(additionalDataDisplay.dataProcessing)
                }
                // Each button announces the same action description, which comes from the section
                // data rather than from the individual processing.
                applyAccessibilityInfo(
                    actionDescription = data.dataProcessingAccessibilityAction
                )
            }
        }
    }
}

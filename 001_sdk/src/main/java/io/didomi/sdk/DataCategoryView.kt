/*
 * Compound LinearLayout that inflates its data category layout into itself, attaching it at
 * construction, and fills the title and description views from a DataCategoryDisplay.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

internal class DataCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: DataCategoryBinding =
        DataCategoryBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(dataCategoryDisplay: DataCategoryDisplay, theme: TextTheme) {
        // Each view gets the TextTheme before its text is set, so both views use the same theme.
        binding.titleView.applyTheme(theme)
        binding.titleView.text = dataCategoryDisplay.title
        binding.descriptionView.applyTheme(theme)
        binding.descriptionView.text = dataCategoryDisplay.description
    }
}

/*
 * Shows one data category as a title and a description, both styled with the same text theme; the
 * layout is inflated into this LinearLayout at construction, and bind can be called again to show
 * another category.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

internal class DataCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: DataCategoryBinding = DataCategoryBinding
        .inflate(LayoutInflater.from(context), this, true)

    fun bind(dataCategoryDisplay: DataCategory2, theme: TextTheme) {
        binding.titleView.apply {
            applyTheme(theme)
            text = dataCategoryDisplay.title
        }
        binding.descriptionView.apply {
            applyTheme(theme)
            text = dataCategoryDisplay.description
        }
    }
}

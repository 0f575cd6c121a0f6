/*
 * A LinearLayout that inflates the user-info content layout into itself and shows one
 * UserInfoItem's text with the given text theme.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

internal class VendorItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot true, the inflated content becomes this view's child.
     */
    private val binding = UserInfoContentBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(item: UserInfoItem, theme: TextTheme) {
        binding.textView.apply {
            TextThemeApplier.applyTheme(binding.textView, theme)
            text = item.text
            // Accessibility info is applied only when the item has a description.
            item.accessibilityDescription?.let {
                AccessibilityUtils.applyAccessibilityInfo(binding.textView, it)
            }
        }
    }
}

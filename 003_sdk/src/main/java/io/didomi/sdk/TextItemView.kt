/*
 * A LinearLayout that inflates its user-info content layout into itself once at construction. On
 * bindItem it themes its text view and fills it from a UserInfoItemDisplay.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

internal class TextItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: UserInfoContentBinding =
        UserInfoContentBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindItem(item: UserInfoItemDisplay, theme: TextTheme) {
        with(binding) {
            contentText.applyTheme(theme)

            // Set text
            contentText.text = item.text
            // Accessibility state is set only when the item carries a description.
            item.accessibilityDescription?.let {
                contentText.setAccessibilityState(it)
            }
        }
    }
}

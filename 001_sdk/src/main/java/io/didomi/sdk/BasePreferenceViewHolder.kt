package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BasePreferenceViewHolder (
    protected val themeProvider: ThemeProvider,
    binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Whether the item view's y position is below 70% of its own height.
     */
    val isVisibleEnough: Boolean
        get() {
            // Compares y with the view's own height: for a height of 100, true while y is below
            // 70.
            return itemView.y < 0.7 * itemView.height
        }

    private var isReady = false

    val loaded: Boolean
        get() = isReady

    fun bind(data: ListItem) {
        // Each bind overwrites readiness, so rebinding a disabled item resets it to false.
        isReady = data.isEnabled
    }
}

/*
 * Base RecyclerView holder that records, through bind, whether its last purpose list item was
 * enabled, and gives subclasses the theme provider.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BaseViewHolder(
    binding: ViewBinding,
    protected val themeProvider: ThemeStyleProvider
) : RecyclerView.ViewHolder(binding.root) {
    var isBound = false
        private set

    fun bind(data: PurposeListItem) {
        isBound = data.isEnabled
    }
}

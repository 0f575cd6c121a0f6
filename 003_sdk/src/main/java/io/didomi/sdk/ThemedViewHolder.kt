/*
 * Base RecyclerView holder that keeps a ButtonStyleProvider for subclasses and, on each bind,
 * copies the item's isInteractive flag into isSelected; subclasses keep this by calling
 * super.bind.
 */
package io.didomi.sdk

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class ThemedViewHolder(
        protected val themeProvider: ButtonStyleProvider,
        binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    var isSelected = false
        private set

    /**
     * Binds data from the given item to the ViewHolder
     */
    @CallSuper
    fun bind(data: ListItem3) {
        isSelected = data.isInteractive
    }
}

/*
 * Base RecyclerView holder that keeps the theme provider for subclasses and records, on each bind,
 * whether the item is expandable, exposed as isChecked.
 */
package io.didomi.sdk

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class ThemedViewHolder2(binding: ViewBinding, themeProvider: ThemeProvider) :
    RecyclerView.ViewHolder(binding.root) {

    protected val themeProvider: ThemeProvider = themeProvider
    private var checked: Boolean = false
    val isChecked: Boolean
        get() = checked

    @CallSuper
    fun bind(data: PreferenceItem) {
        checked = data.isExpandable
    }
}

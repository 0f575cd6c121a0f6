/*
 * RecyclerView view holder base whose item view is the given binding's root.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder3<out VB : ViewBinding>(binding: VB) : RecyclerView.ViewHolder(binding.root)

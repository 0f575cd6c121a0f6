package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A [RecyclerView.ViewHolder] that can be created from
 * a view binding, using its root as the item view.
 */
internal abstract class BindingViewHolder7(
    binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root)

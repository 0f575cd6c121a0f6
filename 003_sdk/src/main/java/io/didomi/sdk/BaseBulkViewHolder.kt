package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * [RecyclerView.ViewHolder] whose item view is the root of the given [ViewBinding].
 */
internal abstract class BaseBulkViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

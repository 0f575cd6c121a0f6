package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Base view holder that could make use of [ViewBinding].
 */
internal abstract class BindingViewHolder2(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)

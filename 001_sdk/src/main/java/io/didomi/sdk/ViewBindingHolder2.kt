package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder base for views backed by [ViewBinding].
 */
internal abstract class ViewBindingHolder2(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)

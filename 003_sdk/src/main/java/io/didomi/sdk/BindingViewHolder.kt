/*
 * Base view holder that takes its item view from a ViewBinding's root.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

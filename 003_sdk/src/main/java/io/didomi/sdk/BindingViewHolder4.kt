/*
 * Base view holder that takes a view binding and holds its root view.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder4(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

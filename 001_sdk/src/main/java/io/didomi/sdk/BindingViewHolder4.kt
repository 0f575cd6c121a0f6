/*
 * Base view holder that uses a view binding's root as its item view.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder4(
    binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root)

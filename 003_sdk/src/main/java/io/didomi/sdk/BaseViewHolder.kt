/*
 * Base RecyclerView holder whose item view is the root of a view binding.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

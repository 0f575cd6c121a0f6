/*
 * Base RecyclerView holder whose item view is the binding's root view.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

/*
 * Abstract RecyclerView view holder whose item view is the root view of the view binding it is
 * given.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BindingViewHolder9(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)

/*
 * Common RecyclerView holder base that every purpose row holder here extends.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/*
 * Displays a list of TVUserInformationList entries in a RecyclerView and chooses each row layout
 * from the entry's type. onCreateViewHolder maps type codes 0, 1, 2 and 100 to header, title, item
 * and footer-spacer holders. onBindViewHolder then fills only the item and title holders from the
 * entry at that position.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.TVUserInformationList.Item
import io.didomi.sdk.TVUserInformationList.Title

internal class TvUserInfoAdapter(private val list: List<TVUserInformationList>) : RecyclerView.Adapter<UserInfoListViewHolder>() {

    init {
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * onCreateViewHolder uses this type code, and any value other than 0, 1, 2 or 100 makes it
     * throw.
     */
    override fun getItemViewType(position: Int): Int = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserInfoListViewHolder {
        return when (viewType) {
            0 -> {
                val binding = TvUserInformationHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UserInfoHeaderViewHolder(binding)
            }
            1 -> {
                val binding = TvUserInformationTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder(binding)
            }
            2 -> {
                val binding = TvUserInformationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UserInformationViewHolder(binding)
            }
            100 -> {
                val binding = TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpacerViewHolder(binding)
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: UserInfoListViewHolder, position: Int) {
        // Header and spacer holders get no binding. The casts assume the entry at the position
        // matches the holder created for its type code.
        when (holder) {
            is UserInformationViewHolder -> {
                val item = list[position] as Item
                holder.bind(item)
            }
            is TitleViewHolder -> {
                val item = list[position] as Title
                holder.bind(item)
            }
        }
    }
}

/*
 * Binds a category header row: the title is always set, and the description is hidden when blank
 * and shown otherwise.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayCategoryHeader

internal class PurposeCategoryHeaderViewHolder(itemView: View) : PurposeViewHolder(itemView) {

    companion object {
        const val ID = 1
    }

    private val titleLabel: TextView by lazy {
        itemView.findViewById(R.id.category_name)
    }

    private val descriptionLabel: TextView by lazy {
        itemView.findViewById(R.id.category_description)
    }

    fun bind(data: PurposeDisplayCategoryHeader) {
        titleLabel.text = data.titleLabel
        // GONE rather than INVISIBLE means a blank description takes no space; the else branch
        // resets VISIBLE because a recycled holder may still carry GONE from its previous bind.
        if (data.descriptionLabel.isBlank()) {
            descriptionLabel.visibility = View.GONE
        } else {
            descriptionLabel.text = data.descriptionLabel
            descriptionLabel.visibility = View.VISIBLE
        }
    }
}

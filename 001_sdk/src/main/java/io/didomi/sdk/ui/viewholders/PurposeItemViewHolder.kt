/*
 * Binds one row of the purposes/categories list. It fills the title, icon and either the switch or
 * the essential label from a PurposeDisplayItem and the PurposesViewModel, and wires two handlers.
 * A switch change stores the new state in the shared SparseIntArray keyed by position, updates the
 * model's selected purpose and forwards the change to the toggle listener. A row click selects the
 * purpose or category in the model, initializes its state and asks the adapter callbacks for the
 * matching detail screen.
 */
package io.didomi.sdk.ui.viewholders

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.PurposesAdapter
import io.didomi.sdk.R
import io.didomi.sdk.adapters.DisplayItem.PurposeDisplayItem
import io.didomi.sdk.adapters.DisplayItem.PurposeItemType
import io.didomi.sdk.purpose.OnPurposeToggleListener
import io.didomi.sdk.purpose.PurposesViewModel
import io.didomi.sdk.switchlibrary.RMTristateSwitch

/**
 * View holder for purposes/categories fragment item
 */
internal class PurposeItemViewHolder(itemView: View, private val callbacks: PurposesAdapter.PurposesCallback) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder; bind only changes their content and visibility.
     */
    private val detailButton: ImageView = itemView.findViewById(R.id.purpose_item_detail_button)
    private val titleText: TextView = itemView.findViewById(R.id.purpose_item_title)
    private val iconImage: ImageView = itemView.findViewById(R.id.purpose_icon)
    private val purposeSwitch: RMTristateSwitch = itemView.findViewById(R.id.purpose_item_switch)
    private val essentialText: TextView = itemView.findViewById(R.id.purpose_item_essential_text)


    companion object {

        // The state is stored before the listener check, so the states array records the change
        // even when no listener is set. For a category row the same id is first looked up as a
        // purpose, so selectedPurpose changes only when a purpose with that id exists, and the
        // listener then gets the category.
        private fun onSwitchToggled(
            states: SparseIntArray,
            position: Int,
            listener: OnPurposeToggleListener?,
            recyclerItem: PurposeDisplayItem,
            model: PurposesViewModel,
            rmts: RMTristateSwitch,
            state: Int
        ) {
            states.put(position, state)

            listener?.also {
                when (recyclerItem.type) {
                    PurposeItemType.Purpose -> {
                        val purposeId = recyclerItem.id
                        val purpose = model.getPurposeById(purposeId)
                        // If no purpose matches the id, the listener is not called, although the
                        // new state is already stored.
                        if (purpose != null) {
                            model.selectedPurpose = purpose
                            it.onPurposeToggled(purpose, state)
                        }
                    }
                    PurposeItemType.Category -> {
                        val purposeId = recyclerItem.id
                        model.getPurposeById(purposeId)?.also { purpose ->
                            model.selectedPurpose = purpose
                        }

                        val categoryId = recyclerItem.id
                        model.getCategoryById(categoryId)?.also { category ->
                            it.onCategoryToggled(category, state)
                        }
                    }
                }
            }
        }

        // Any type other than Purpose is handled as a category; if the id matches nothing, the
        // click does nothing.
        private fun onItemClicked(
            recyclerItem: PurposeDisplayItem,
            model: PurposesViewModel,
            holder: PurposeItemViewHolder,
            view: View
        ) {
            if (recyclerItem.type == PurposeItemType.Purpose) {
                model.getPurposeById(recyclerItem.id)?.also { purpose ->
                    model.selectedPurpose = purpose
                    model.initializeSelectedPurposeStates(purpose)
                    holder.callbacks.showDetails()
                }
            } else {
                model.getCategoryById(recyclerItem.id)?.also { category ->
                    model.selectedCategory = category
                    model.initializeSelectedCategoryState(category)
                    holder.callbacks.showCategoryDetails()
                }
            }
        }
    }

    fun bind(
        position: Int,
        recyclerItem: PurposeDisplayItem,
        states: SparseIntArray,
        listener: OnPurposeToggleListener?,
        shouldAddRoomForIcon: Boolean,
        model: PurposesViewModel
    ) {

        titleText.text = recyclerItem.text

        detailButton.setColorFilter(model.themeColor)

        // Holders are reused across rows, so old observers are removed first. The state assignment
        // on the next line then reaches no observer and is not reported as a toggle.
        purposeSwitch.removeSwitchObservers()
        purposeSwitch.state = recyclerItem.status
        purposeSwitch.addSwitchObserver { rmts, state ->
            onSwitchToggled(states, position, listener, recyclerItem, model, rmts, state)
        }

        val iconId = model.getImageResourceId(recyclerItem.iconName)
        if (!shouldAddRoomForIcon) {
            /*
             We might not have any icons in this list. In that case, we want to hide the placeholder so that
             we don't have blank spaces on the left.
             */
            iconImage.visibility = View.GONE
        } else {
            // A resource id of 0 means no drawable was found. For a row without a matching icon in
            // a list that has icons, INVISIBLE keeps the icon's width so its switch lines up with
            // the others; GONE would shift it left.
            if (iconId == 0) {
                // Invisible placeholder for purposes' switches to appear aligned as categories' switches
                iconImage.visibility = View.INVISIBLE
            } else {
                iconImage.setImageResource(iconId)
                iconImage.visibility = View.VISIBLE
            }
        }

        // Essential rows hide the switch with INVISIBLE rather than GONE, so the row keeps the
        // switch's space and its layout stays the same.
        if (recyclerItem.isEssential) {
            purposeSwitch.visibility = View.INVISIBLE
            essentialText.visibility = View.VISIBLE
            essentialText.text = model.essentialPurposeText
        } else {
            essentialText.visibility = View.INVISIBLE
            purposeSwitch.visibility = View.VISIBLE
        }

        // Setting a new listener on each bind replaces the one left by the row this holder showed
        // before.
        itemView.setOnClickListener {
            onItemClicked(recyclerItem, model, this, it)
        }
    }
}

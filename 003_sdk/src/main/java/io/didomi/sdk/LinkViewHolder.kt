package io.didomi.sdk

import android.view.KeyEvent

/**
 * Arrow row whose click calls the detail callback matching the link's action type.
 */
class LinkViewHolder(private val binding: TvVendorDetailArrowLinkBinding) : VendorDetailViewHolder(binding) {
    fun bindLink(
        callback: VendorDetailAdapter.DetailItemCallback,
        link: ListItem.ArrowLink
    ) {
        binding.arrowLinkText.text = link.text

        // Set callbacks
        itemView.setOnClickListener {
            // Action types not listed fall into the empty branch, so clicking them does nothing.
            when (link.actionType) {
                ListItem.ArrowLink.ActionType.PrivacyPolicy ->
                    callback.onPrivacyPolicyClick()
                ListItem.ArrowLink.ActionType.Iab ->
                    callback.onLegitimateInterestClick()
                ListItem.ArrowLink.ActionType.LegIntClaim ->
                    callback.onDataCategoriesClick()
                ListItem.ArrowLink.ActionType.EssentialPurpose ->
                    callback.onDisclaimerClick()
                ListItem.ArrowLink.ActionType.AdditionalDataProcessing ->
                    callback.onStorageDisclosureClick()
                else -> { }
            }
        }

        /**
         * On Android TVs, when selecting a list item with DPad right,
         * one could expect it to behave like a confirmation (as a click).
         * Also needed to avoid skipping focus to the next focusable list item.
         */
        itemView.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_UP) {
                // Only ACTION_UP clicks, so one press of DPAD right gives one click.
                itemView.callOnClick()
                // return true to avoid skipping focus to the next focusable list item
                true
            } else {
                // Other keys, and the DPAD right down event, are left to default handling.
                false
            }
        }
    }
}

/*
 * Binds one arrow-link row of the TV vendor detail list: it sets the row text and accessibility,
 * then on click routes the row's action type to one method of the vendor detail callback.
 */
package io.didomi.sdk

import android.view.View

internal class LinkViewHolder2(
    private val binding: DidomiHolderTvVendorDetailArrowLinkBinding
) : BindingViewHolder4(binding) {

    fun bind(notifier: VendorDetailAdapter.VendorDetailCallback, item: ListItem2.ArrowLink) {
        binding.linkText.text = item.text
        itemView.apply {
            // A new click listener replaces the old one on each bind, so a recycled holder acts
            // only on its current item.
            applyAccessibility(item.accessibility)
            setOnClickListener { dispatchLinkAction(item, notifier, it) }
        }
    }

    private fun dispatchLinkAction(item: ListItem2.ArrowLink, notifier: VendorDetailAdapter.VendorDetailCallback, view: View) {
        // Each listed action type calls exactly one notifier method; any other type reaches the
        // empty branch and the click does nothing.
        when (item.actionType) {
            ListItem2.ArrowLink.ActionType.PrivacyPolicy -> notifier.onAgreeAll()
            ListItem2.ArrowLink.ActionType.Iab -> notifier.onDisagreeAll()
            ListItem2.ArrowLink.ActionType.LegIntClaim -> notifier.onSaveChoices()
            ListItem2.ArrowLink.ActionType.EssentialPurpose -> notifier.onShowPurposes()
            ListItem2.ArrowLink.ActionType.AdditionalDataProcessing -> notifier.onShowVendors()
            else -> {}
        }
    }
}

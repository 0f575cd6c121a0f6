package io.didomi.sdk

/**
 * A view holder for [VendorDetailListItem.Consent] view.
 *
 * @property binding the View Binding associated
 */
internal class ConsentViewHolder(
    private val binding: DidomiHolderTvVendorDetailConsentBinding
) : VendorDetailViewHolder(binding) {

    /**
     * Bind the consent detail item data to the view
     * @param consent The [VendorDetailListItem.Consent] to bind
     * @param callback The [DetailListCallback] to use for onClick()
     */
    fun bindConsent(consent: VendorDetailListItem.Consent, callback: DetailListCallback) {
        binding.titleText.text = consent.text
        binding.statusText.text = consent.status
        itemView.applyAccessibility(consent.accessibility)

        // The listener is replaced on each bind, so a recycled view only calls the latest
        // callback.
        itemView.setOnClickListener {
            onClick(callback)
        }
    }

    private fun onClick(callback: DetailListCallback) {
        // A click on the consent row calls onBack; no consent status changes here.
        callback.onBack()
    }
}

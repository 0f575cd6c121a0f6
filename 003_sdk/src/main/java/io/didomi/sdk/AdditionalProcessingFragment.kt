/*
 * Fills a TvVendorDataFragment screen for the ADDITIONAL legal type by overriding its setup hooks
 * to set the subtitle and header texts, and leaves listeners unset.
 */
package io.didomi.sdk

import android.content.Context

import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

internal class AdditionalProcessingFragment : TvVendorDataFragment() {

    /**
     * The type of data processing.
     */
    override val legalType: TVDataProcessingLegalType
        get() = TVDataProcessingLegalType.ADDITIONAL

    override fun onAttach(context: Context) {
        // Injects this fragment before super.onAttach, so its dependencies are set before the base
        // attach step runs.
        Didomi.getInstance().component.inject(this@AdditionalProcessingFragment)
        super.onAttach(context)
    }

    override fun setupTexts() =
        binding?.subtitleText?.run {
            // The cast throws ClassCastException unless the model is a VendorConsentViewModel.
            val consentModel = model as VendorConsentViewModel

            text =
                consentModel.additionalDataProcessingLabel.uppercase(model.locale)
        } ?: Unit

    override fun setupHeader() =
        binding?.purposesText?.run { text = model.purposesTitle } ?: Unit

    override fun setupListeners() { /* No op */ }

    companion object
}

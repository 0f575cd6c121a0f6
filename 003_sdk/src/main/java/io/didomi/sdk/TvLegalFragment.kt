/*
 * TV fragment that shows vendor data for the REQUIRED legal type. The subtitle is the model's
 * required label, upper-cased with the model's locale, and the header shows the model's header
 * text. It registers no listeners of its own.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

/**
 * Fragment that displays the list of required vendors in the TV view.
 */
internal class TvLegalFragment : TvVendorDataFragment() {

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are already set when the base
        // class attaches.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun getLegalType(): TVDataProcessingLegalType {
        return TVDataProcessingLegalType.REQUIRED
    }

    override fun setupTexts() {
        // The cast throws if the injected model is not a VendorConsentViewModel.
        binding?.subtitleText?.apply {
            (model as VendorConsentViewModel).requiredLabel.uppercase(model.locale).also { requiredLabel ->
                text = requiredLabel
            }
        }
    }

    override fun setupHeader() {
        binding?.purposesText?.apply {
            text = model.headerText
        }
    }

    override fun setupListeners() {
        // Nothing to do
    }

    companion object
}

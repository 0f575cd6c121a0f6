/*
 * Shows vendors of the ADDITIONAL legal type on the TV vendors screen. The title is the
 * additional-processing label uppercased in the selected locale, and the description comes from
 * the view model. The screen has no switch item.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

/**
 * Displays the additional vendors in the TV vendors screen.
 */
class TvAdditionalVendorsFragment : TvVendorDataFragment() {

    override val legalType: TVDataProcessingLegalType
        get() = TVDataProcessingLegalType.ADDITIONAL

    override fun bindTitle() {
        // The cast requires the view model to be a VendorsViewModel; any other type throws
        // ClassCastException.
        val title = (viewModel as VendorsViewModel).buildAdditionalProcessingLabel()
            .uppercase(viewModel.getSelectedLocale())
        binding?.subtitleText?.text = title
    }

    override fun bindDescription() {
        binding?.purposesText?.text = viewModel.getDescriptionText()
    }

    override fun bindSwitchItem() {
        // Nothing to bind for additional vendors
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach; if the component is null, nothing is injected.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    companion object

}

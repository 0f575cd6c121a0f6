/*
 * Specializes TvVendorDataFragment for the REQUIRED legal type: it shows an uppercased
 * required-processing label as the subtitle and the view model's description as the body, and
 * binds no switch.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

internal class TvDataProcessingFragment : TvVendorDataFragment() {

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, and it is skipped when getComponent returns null.
        Didomi.getInstance().getComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun getLegalType(): TVDataProcessingLegalType {
        return TVDataProcessingLegalType.REQUIRED
    }

    override fun bindTitle() {
        binding?.apply {
            // The cast expects a VendorsViewModel, and uppercasing uses the view model's locale.
            subtitleText.text = (viewModel as VendorsViewModel).buildRequiredProcessingLabel()
                .uppercase(viewModel.getLocale())
        }
    }

    override fun bindDescription() {
        binding?.apply {
            purposesText.text = viewModel.getDescription()
        }
    }

    override fun bindSwitchItem() {
        // nothing to bind here
    }

    companion object
}

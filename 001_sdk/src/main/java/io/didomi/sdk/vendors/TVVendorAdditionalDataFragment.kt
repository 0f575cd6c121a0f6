/*
 * Shows the additional data processing page of a TV vendor detail screen on top of
 * TVVendorDataFragment's shared layout. The subtitle and purpose list come from the injected view
 * model's additional-processing texts. This page offers no consent choice, so the consent
 * container is hidden.
 */
package io.didomi.sdk.vendors

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.R
import io.didomi.sdk.TVVendorDataFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider

internal class TVVendorAdditionalDataFragment : TVVendorDataFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependencies such as the model are injected here, after super.onCreate, before any later
        // callback reads them.
        DidomiComponentProvider.component.inject(this)
    }

    override fun updateSubtitle() {
        val text = model.additionalDataProcessingTitle
        val locale = model.selectedLocale
        // Upper-casing uses the selected locale, so language-specific case rules apply.
        descriptionTextView.text = text.uppercase(locale)
    }

    override fun updatePurposesList() {
        purposesTextView.text = model.additionalDataProcessingListText
    }

    override fun getDataProcessingType() = VendorLegalType.ADDITIONAL

    override fun updateConsentButton() {
        consentContainer.visibility = View.GONE
        // The cast assumes the button's parent is a ConstraintLayout and throws ClassCastException
        // otherwise.
        val params = readMoreButton.layoutParams as ConstraintLayout.LayoutParams
        // The dimension resource is converted to whole pixels for the left margin.
        params.leftMargin =
            requireContext().resources.getDimensionPixelSize(R.dimen.didomi_tv_slider_text_margin_left)
        legIntCheckbox.layoutParams = params
    }

    companion object {
        const val TAG = "TVVendorAdditionalDataFragment"
    }
}

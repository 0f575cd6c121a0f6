/*
 * Shows the required data processing page of a TV vendor detail screen, using
 * TVVendorDataFragment's layout. The subtitle and purpose list come from the view model's
 * essential-purpose texts. There is no consent choice here, so the consent container is hidden and
 * the read-more button gets a left margin taken from the slider text margin.
 */
package io.didomi.sdk.vendors

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.R
import io.didomi.sdk.TVVendorDataFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider

internal class TVVendorEssentialDataFragment : TVVendorDataFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DidomiComponentProvider.component.inject(this)
    }

    override fun getDataProcessingType() = VendorLegalType.REQUIRED

    override fun updateSubtitle() {
        val text = model.essentialPurposesTitle
        val locale = model.selectedLocale
        // Upper-casing uses the selected locale.
        descriptionTextView.text = text.uppercase(locale)
    }

    override fun updatePurposesList() {
        purposesTextView.text = model.essentialPurposesListText
    }

    override fun updateConsentButton() {
        consentContainer.visibility = View.GONE
        // The cast assumes a ConstraintLayout parent and throws ClassCastException otherwise.
        val params = readMoreButton.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin =
            requireContext().resources.getDimensionPixelSize(R.dimen.didomi_tv_slider_text_margin_left)
        // Assigning the params back to the button makes it apply the new margin in its next
        // layout.
        readMoreButton.layoutParams = params
    }

    companion object {
        const val TAG = "TVVendorEssentialDataFragment"
    }
}

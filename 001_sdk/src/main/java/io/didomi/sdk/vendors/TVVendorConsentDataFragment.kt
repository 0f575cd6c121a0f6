/*
 * Shows the consent data processing page of a TV vendor detail screen, built on
 * TVVendorDataFragment's layout. Its consent row holds a switch that starts from the view model's
 * consent state, sends each toggle back to the model and updates the on/off label. The whole
 * consent container takes focus and clicks: focus swaps the text colors, and a click is forwarded
 * to the switch. The legitimate interest checkbox is hidden on this page.
 */
package io.didomi.sdk.vendors

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import io.didomi.sdk.R
import io.didomi.sdk.TVVendorDataFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.utils.TVUtils

internal class TVVendorConsentDataFragment : TVVendorDataFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DidomiComponentProvider.component.inject(this)
    }

    override fun getDataProcessingType() = VendorLegalType.CONSENT

    override fun updateSubtitle() {
        val text = model.consentDataProcessingTitle
        val locale = model.selectedLocale
        // Upper-casing uses the selected locale.
        descriptionTextView.text = text.uppercase(locale)
    }

    override fun updateConsentButton() {
        legIntCheckbox.visibility = View.GONE
        TVUtils.enableSwitch(consentSwitchView)
        // The switch starts checked only when the state value is exactly 2. Any other value, or
        // null, leaves it off, and the status label below follows that initial state.
        consentSwitchView.isChecked = model.selectedVendorConsentState.value == 2
        consentStatusTextView.text = if (consentSwitchView.isChecked) model.vendorOnLabel else model.vendorOffLabel
        // The observer is added after the initial isChecked assignment, so setting the initial
        // state happens before any observer exists.
        consentSwitchView.addSwitchObserver(observer = { rmSwitch, isOn ->
            updateConsentSwitchState(rmSwitch, isOn)
        })
        consentTitleTextView.text = model.vendorConsentLabel
        consentContainer.setOnFocusChangeListener { v, hasFocus ->
            updateConsentFocusColors(v, hasFocus)
        }
        consentContainer.setOnClickListener { v -> toggleConsentSwitch(v) }
    }

    private fun updateConsentSwitchState(rmSwitch: RMSwitch?, isOn: Boolean) {
        // The model is updated first, then the status label is set to match the new state.
        model.onDetailVendorSwitchToggled(isOn)
        consentStatusTextView.text = if (isOn) model.vendorOnLabel else model.vendorOffLabel
    }

    private fun updateConsentFocusColors(v: View, hasFocus: Boolean) {
        // Title and status share one color pair: the background color while focused and the button
        // text color otherwise.
        if (hasFocus) {
            consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
            consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
        } else {
            consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
            consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
        }
    }

    private fun toggleConsentSwitch(v: View) {
        // Clicking the container runs the switch's own click handling, so both paths toggle the
        // switch through the same code.
        consentSwitchView.callOnClick()
    }

    override fun updatePurposesList() {
        purposesTextView.text = model.consentDataPurposesListText
    }

    companion object {
        const val TAG = "TVVendorConsentDataFragment"
    }
}

/*
 * Shows a TV row with a consent switch for one vendor. setupListeners inflates the switch layout
 * from the stub, and the inflate listener stores its binding in secondaryFragment before the
 * method reads it. The switch starts from vendorConsentState, and each change calls
 * updateConsentState and sets the subtitle to the enabled or disabled text. A click on the row is
 * forwarded to the switch.
 */
package io.didomi.sdk

import android.content.Context
import android.view.View
import android.view.ViewStub
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

internal class TVPurposeItemFragment : TvVendorDataFragment() {
    override val legalType = TVDataProcessingLegalType.CONSENT

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the injected fields are set by the time the
        // base class attaches.
        Didomi.getInstance().component.inject(this@TVPurposeItemFragment)
        super.onAttach(context)
    }

    override fun setupTexts() {
        binding?.subtitleText?.text = (model as VendorConsentViewModel)
            .consentLabel.uppercase(model.locale)
    }

    override fun setupHeader() {
        binding?.purposesText?.text = model.purposesTitle
    }

    override fun setupListeners() {
        binding?.stub?.apply {
            setOnInflateListener { stubView, view -> this@TVPurposeItemFragment.onViewStubInflated(stubView, view) }
            layoutResource = R.layout.didomi_view_tv_item_switch
        }?.inflate()
        // If inflation left no binding, nothing on the row is wired.
        val item = secondaryFragment ?: return
        val purposeState = (model as VendorConsentViewModel).vendorConsentState.value
        item.switchView.apply {
            // The callback is cleared before isChecked is set, so the initial value cannot reach
            // updateConsentState.
            setCallback(null)
            isChecked = purposeState == DidomiToggle.State.ENABLED
            setCallback(object : DidomiTVSwitch.CheckedChangeCallback {
                override fun onCheckedChanged(dtvs: DidomiTVSwitch, isChecked: Boolean) {
                    model.updateConsentState(isChecked)
                    item.subtitleText
                        .text = if (isChecked) model.consentEnabledText else model.consentDisabledText
                }
            })
        }

        item.titleText.text = model.consentSwitchTitle
        item.subtitleText.text = if (item.switchView.isChecked) model.consentEnabledText else model.consentDisabledText
        item.root.setOnClickListener { onRowClicked(item, it) }
        syncButtonWidths(item.root)
    }

    private fun onViewStubInflated(stubView: ViewStub?, view: View) {
        secondaryFragment = ViewTvItemSwitchBinding.bind(view)
    }

    private fun onRowClicked(item: ViewTvItemSwitchBinding, it: View) {
        item.switchView.callOnClick()
    }

    companion object
}

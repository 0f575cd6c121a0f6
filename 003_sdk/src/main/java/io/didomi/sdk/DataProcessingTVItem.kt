/*
 * Shows the legitimate-interest variant of the TV vendor data screen, setting the uppercased
 * subtitle and the purposes header from the model. It then inflates a switch row into a stub and
 * wires that row to the model. The inflate listener stores the switch binding in tertiaryFragment,
 * and the rest of setupListeners reads it from there, so the listener has to be set before inflate
 * is called. Clicks on the row's root are forwarded to the switch, so both paths run the same
 * toggle logic.
 */
package io.didomi.sdk

import android.content.Context
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

@Suppress("LongMethod")
internal class DataProcessingTVItem : TvVendorDataFragment() {

    companion object

    override val legalType: TVDataProcessingLegalType
        get() = TVDataProcessingLegalType.LEGINT

    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupTexts() {
        binding?.subtitleText?.text =
            model.legitimateInterestLabel.uppercase(model.locale)
    }

    override fun setupHeader() {
        binding?.purposesText?.text = model.legIntPurposesLabel
    }

    override fun setupListeners() {
        binding?.stub?.let { stub ->
            stub.setOnInflateListener { _, view ->
                onSwitchInflated(view)
            }
            stub.layoutResource = R.layout.didomi_view_tv_item_switch
            stub.inflate()
        }

        // ViewStub.inflate runs the inflate listener synchronously, so tertiaryFragment is already
        // set here; if the stub is absent and nothing was stored, the method stops without wiring
        // anything.
        val d = tertiaryFragment ?: return
        d.switchView.setOnClickListener {
            onSwitchClicked(d)
        }
        // init consent
        model.legitimateInterestState.value
            ?.let {
                d.switchView.isChecked = (it == DidomiToggle.State.ENABLED)
            }
        // init title
        d.titleText.text = model.legitimateInterestTitle
        d.subtitleText.text =
            if (d.switchView.isChecked)
                model.consentLabel
            else
                model.notConsentLabel

        // clicking the root layout toggles the switch
        d.rootLayout.setOnClickListener {
            onRootClicked(d)
        }
        syncButtonWidths(d.rootLayout)
    }

    private fun onSwitchInflated(view: View) {
        val d = SwitchTvItemBinding.bind(view)
        tertiaryFragment = d
    }

    private fun onSwitchClicked(
        d: SwitchTvItemBinding
    ) {
        // The checked flag is flipped by hand, then the new value goes to the model and the
        // subtitle switches between the consent and not-consent labels.
        d.switchView.isChecked = !d.switchView.isChecked
        model.onLegIntToggleChanged(d.switchView.isChecked)
        d.subtitleText.text = if (d.switchView.isChecked)
            model.consentLabel
        else
            model.notConsentLabel
    }

    private fun onRootClicked(d: SwitchTvItemBinding) {
        d.switchView.callOnClick()
    }
}

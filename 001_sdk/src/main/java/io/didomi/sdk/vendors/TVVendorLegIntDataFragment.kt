/*
 * Shows the legitimate-interest side of a vendor's details on TV. The subtitle and purposes text
 * come from the model. The consent switch inherited from the base fragment is hidden, and the
 * title and status texts are re-anchored beside a checkbox. The checkbox starts from the model's
 * selected vendor legitimate-interest state. Clicks on the container are forwarded to the
 * checkbox, whose listener flips it, reports the new value to the model and refreshes the status
 * label. Focus changes on the container recolor the checkbox and both texts.
 */
package io.didomi.sdk.vendors

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import io.didomi.sdk.R
import io.didomi.sdk.TVVendorDataFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider

class TVVendorLegIntDataFragment : TVVendorDataFragment() {

    companion object {
        const val TAG = "TVVendorLegIntDataFragment"
    }

    override fun updateSubtitle() {
        val locale = model.selectedLocale
        val purposesTitle = model.legitimateInterestDataProcessingTitle
        // Uppercasing with the selected locale rather than the device default keeps
        // locale-specific case rules consistent with the chosen language.
        descriptionTextView.text = purposesTitle.uppercase(locale)
    }

    override fun updatePurposesList() {
        purposesTextView.text = model.legIntDataPurposesListText
    }

    override fun getDataProcessingType() = VendorLegalType.LEGINT

    override fun updateConsentButton() {
        // Both horizontal anchors of the title and status texts are cleared before connecting only
        // their left side. This stops any constraint left from the layout from competing with the
        // new anchor to the checkbox's right edge.
        consentSwitchView.visibility = View.GONE

        val c = ConstraintSet()
        c.clone(consentContainer)
        c.clear(consentTitleTextView.id, ConstraintSet.LEFT)
        c.clear(consentTitleTextView.id, ConstraintSet.RIGHT)
        c.clear(consentStatusTextView.id, ConstraintSet.LEFT)
        c.clear(consentStatusTextView.id, ConstraintSet.RIGHT)

        c.connect(consentTitleTextView.id, ConstraintSet.LEFT, legIntCheckbox.id, ConstraintSet.RIGHT)
        c.connect(consentStatusTextView.id, ConstraintSet.LEFT, legIntCheckbox.id, ConstraintSet.RIGHT)
        c.applyTo(consentContainer)

        // When the fragment has no context, the margin adjustments are skipped, but the
        // constraints above and the listeners below are still applied.
        context?.let {
            val checkboxLp = legIntCheckbox.layoutParams as ConstraintLayout.LayoutParams
            checkboxLp.leftMargin = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_left)
            legIntCheckbox.layoutParams = checkboxLp

            val consentTitleLp = consentTitleTextView.layoutParams as ConstraintLayout.LayoutParams
            // This left margin sets the gap between the checkbox and the text that now sits beside
            // it.
            consentTitleLp.leftMargin = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_right)
            consentTitleTextView.layoutParams = consentTitleLp

            val consentStatusLp = consentStatusTextView.layoutParams as ConstraintLayout.LayoutParams
            consentStatusLp.leftMargin = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_right)
            consentStatusTextView.layoutParams = consentStatusLp
        }

        // Runs after the layout changes so that texts, check state and listeners are set on the
        // re-anchored views.
        setupLegIntViews()
    }

    private fun setupLegIntViews() {
        legIntCheckbox.setOnClickListener { v -> toggleLegIntCheckbox(v) }

        // State 2 means legitimate interest is enabled, so the objection box is left unchecked
        model.selectedVendorLegIntState.value?.let { value ->
            legIntCheckbox.isChecked = value != 2
        }

        consentStatusTextView.text = if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel
        consentTitleTextView.text = model.vendorLegIntLabel

        // Focus and clicks are handled on the container, which receives D-pad navigation and
        // forwards clicks to the checkbox.
        consentContainer.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onConsentFocusChanged(v, hasFocus) }
        consentContainer.setOnClickListener { v: View -> onConsentContainerClicked(v) }
    }

    private fun onConsentFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            CompoundButtonCompat.setButtonTintList(legIntCheckbox, ContextCompat.getColorStateList(legIntCheckbox.context,
                R.color.didomi_tv_background_a))
            consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
            consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
        } else {
            CompoundButtonCompat.setButtonTintList(legIntCheckbox, ContextCompat.getColorStateList(legIntCheckbox.context,
                R.color.didomi_tv_checkbox))
            consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
            consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
        }
    }

    private fun onConsentContainerClicked(v: View) {
        // Calling the checkbox's own click listener means container clicks and direct checkbox
        // clicks share one toggle path.
        legIntCheckbox.callOnClick()
    }

    private fun toggleLegIntCheckbox(v: View) {
        // The check state is flipped by hand and the new value is sent to the model. For example,
        // unchecked becomes checked, true is passed, and the status shows the on label.
        legIntCheckbox.isChecked = !legIntCheckbox.isChecked
        model.onLegIntSwitchToggled(legIntCheckbox.isChecked)

        consentStatusTextView.text = if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }
}

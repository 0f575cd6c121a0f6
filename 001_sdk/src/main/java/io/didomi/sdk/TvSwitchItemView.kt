/*
 * Shows consent-based vendor data on TV: the subtitle gets the uppercased consent label, the
 * description gets the purposes text, and a switch row inflated from a stub toggles the view
 * model's consent state. Focus handling and the row's listeners go through itemBinding, which
 * stays null until bindSwitchItem inflates the stub.
 */
package io.didomi.sdk

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.core.view.isVisible
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

internal class TvSwitchItemView : TvVendorDataFragment() {
    override val legalType = TVDataProcessingLegalType.CONSENT

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are already set when the base
        // attach logic runs.
        Didomi.getInstance().component?.inject(this)

        super.onAttach(context)
    }

    override fun requestFocus() {
        binding?.let {
            // With touch exploration on, focus is not forced onto the switch row; the title's
            // collection item info is cleared instead.
            if (it.root.context.isTouchExplorationEnabled()) {
                AccessibilityUtils.clearCollectionItemInfo(it.textCtvVendorDataTitle)
            } else {
                itemBinding?.root?.requestFocus()
            }
        }
    }

    override fun bindTitle() {
        binding?.subtitleText?.run {
            text = viewModel.buildConsentBasedLabel().uppercase(viewModel.getLocale())
        }
    }

    override fun bindDescription() {
        binding?.purposesText?.run {
            text = viewModel.purposesSpannedText
        }
    }

    override fun bindSwitchItem() {
        binding?.run {
            stub.run {
                // The listener is set before inflate() so itemBinding is assigned during that
                // call, which the block below relies on; a ViewStub inflates only once, so a
                // second call would throw.
                setOnInflateListener { _, inflated ->
                    itemBinding = SwitchTvItemBinding.bind(inflated)
                }
                layoutResource = R.layout.didomi_view_tv_item_switch
                inflate()
            }
        }
        itemBinding?.run {
            title.text = viewModel.getConsentText()
            status.text = viewModel.getPurposesStatusText(viewModel.consentState.value == DidomiToggle.State.ENABLED)
            textSwitchTvItemSubtitle.isVisible = false
            root.apply {
                AccessibilityUtils.applyAccessibility(this, viewModel.getAccessibilityText())
                setOnClickListener {
                    // The new status text is built from the negated old state rather than reread
                    // from consentState.
                    val isEnabled = viewModel.consentState.value == DidomiToggle.State.ENABLED
                    viewModel.setConsentToggled(!isEnabled)
                    status.text = viewModel.getPurposesStatusText(!isEnabled)
                    AccessibilityUtils.applyAccessibility(this, viewModel.getAccessibilityText())
                }
                // Left is always consumed, so focus cannot leave the row to the left; other
                // unhandled keys return false and keep their default handling.
                setOnKeyListener { _, keyCode, _ ->
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Consumed only while the read more button is gone
                            binding?.readMoreButton?.visibility == View.GONE
                        }
                        else -> false
                    }
                }
                postWidthSync(this)
            }
        }
    }

    companion object
}

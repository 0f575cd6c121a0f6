/*
 * Legitimate-interest version of the vendor data screen. It shows the legitimate-interest label
 * and the features text, then inflates a toggle row that flips the vendor's legitimate-interest
 * state in TVViewModel. Focus goes to the title when touch exploration is on, and to the toggle
 * row otherwise. Left key presses on the row are consumed, and right presses move focus on only
 * when the read-more button is shown.
 */
package io.didomi.sdk

import android.content.Context
import android.view.KeyEvent
import android.view.View
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

class TvVendorDataItemFragment : TvVendorDataFragment() {

    companion object

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If component is null, the safe call skips
        // injection.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun getLegalType() = TVDataProcessingLegalType.LEGINT

    override fun requestFocus() {
        _binding?.let { b ->
            // With touch exploration enabled focus the title, otherwise focus the switch item
            if (b.root.context.isTouchExplorationEnabled()) {
                b.textCtvVendorDataTitle.postFocusAction()
            } else {
                _switchItemBinding?.root?.requestFocus()
            }
        }
    }

    override fun bindTitle() {
        _binding?.subtitleText?.let { subtitle ->
            subtitle.text = _viewModel.buildLegIntLabel().uppercase(_viewModel.locale)
        }
    }

    override fun bindDescription() {
        _binding?.purposesText?.let { purposes ->
            purposes.text = _viewModel.getFeaturesSpannedText()
        }
    }

    override fun bindSwitchItem() {
        _binding?.stub?.let { stub ->
            stub.setOnInflateListener { _, inflated ->
                setSwitchItemBinding(SwitchTvItemBinding.bind(inflated))
            }
            stub.layoutResource = R.layout.didomi_view_tv_item_switch
            stub.inflate()
        }

        _switchItemBinding?.let { switchItem ->
            switchItem.title.text = _viewModel.getLegitimateInterestText()
            // Any state other than ENABLED, including null, counts as disabled for the status
            // text.
            val isEnabled = _viewModel.selectedVendorLegIntState.value == DidomiToggle.State.ENABLED
            switchItem.status.text = _viewModel.getPurposesStatusText(isEnabled)
            switchItem.textSwitchTvItemSubtitle.visibility = View.GONE
            _viewModel.getLegIntActionItem()
                .let { description -> switchItem.root.applyAccessibility(description) }

            switchItem.root.setOnClickListener {
                // Reads the state at click time instead of reusing isEnabled, so repeated clicks
                // alternate. For example, ENABLED calls setLegIntToggled(false) and shows
                // getPurposesStatusText(false).
                val wasEnabled = _viewModel.selectedVendorLegIntState.value == DidomiToggle.State.ENABLED
                _viewModel.setLegIntToggled(!wasEnabled)
                switchItem.status.text = _viewModel.getPurposesStatusText(!wasEnabled)

                this._viewModel.getLegIntActionItem()
                    .let { actionItem -> switchItem.root.applyAccessibility(actionItem) }
            }

            switchItem.root.setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    // Returning true consumes the event, so focus never leaves the row to the
                    // left.
                    KeyEvent.KEYCODE_DPAD_LEFT -> true
                    // Returns true, which consumes the press, when the button is GONE. It returns
                    // false otherwise, so the default focus search can handle it.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Let focus move to the read-more button only if it is visible
                        _binding?.buttonCtvVendorDataReadMore?.visibility == View.GONE
                    }
                    else -> false
                }
            }

            // Gives the row and the read-more button equal halves of the divider width once layout
            // is done.
            postWidthSync(switchItem.root)
        }
    }
}

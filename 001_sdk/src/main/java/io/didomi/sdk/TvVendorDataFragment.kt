/*
 * Base fragment for a TV vendor detail screen that covers one legal basis, backed by a
 * fragment-scoped TVViewModel. It inflates a shared layout, fills in the vendor title, the IAB tag
 * and the read-more button, then calls the subclass hooks for title, description and switch item.
 * The view bindings exist only between onCreateView and onDestroyView. Subclasses read them
 * through the underscore getters and replace item bindings only through the setters. The read-more
 * button opens an additional-info fragment for the legal type that the subclass reports.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

abstract class TvVendorDataFragment : Fragment(), FocusableFragment {

    /**
     * The viewModels delegate scopes the TVViewModel to this fragment instance.
     */
    private val viewModel by viewModels<TVViewModel>()

    private var binding: DidomiFragmentTvVendorDataBinding? = null
    private var itemBinding: SwitchTvItemBinding? = null
    private var switchItemBinding: SwitchTvItemBinding? = null

    /**
     * Protected read-only accessors let subclasses read private state without being able to
     * reassign it.
     */
    @Suppress("PropertyName")
    protected val _binding: DidomiFragmentTvVendorDataBinding?
        get() = binding

    @Suppress("PropertyName")
    protected val _viewModel: TVViewModel
        get() = viewModel

    @Suppress("PropertyName")
    protected val _itemBinding: SwitchTvItemBinding?
        get() = itemBinding

    @Suppress("PropertyName")
    protected val _switchItemBinding: SwitchTvItemBinding?
        get() = switchItemBinding

    abstract fun bindTitle()

    abstract fun bindDescription()

    abstract fun bindSwitchItem()

    abstract fun getLegalType(): TVDataProcessingLegalType

    protected fun setItemBinding(binding: SwitchTvItemBinding?) {
        itemBinding = binding
    }

    protected fun setSwitchItemBinding(binding: SwitchTvItemBinding?) {
        switchItemBinding = binding
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DidomiFragmentTvVendorDataBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle()
        updateSeparatorVisibility()
        bindTitle()
        bindDescription()
        bindReadMoreButton()
        // Runs after bindReadMoreButton because subclasses call postWidthSync, which depends on
        // the read-more visibility set just above.
        bindSwitchItem()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example while on the back stack, so the bindings
        // are dropped here to avoid holding destroyed views.
        binding = null
        itemBinding = null
        switchItemBinding = null
    }

    override fun requestFocus() {
        binding?.textCtvVendorDataTitle?.let { it.postFocusAction() }
    }

    private fun updateTitle() {
        binding?.textCtvVendorDataTitle?.let { title ->
            title.text = viewModel.selectedVendorName
            // When the vendor has consent the IAB tag is visible, so it is appended to the spoken
            // label, giving for example "Name, tag".
            title.contentDescription = if (viewModel.hasVendorConsent()) {
                "${viewModel.selectedVendorName}, ${getString(R.string.didomi_iab_tag)}"
            } else {
                viewModel.selectedVendorName
            }
        }
    }

    private fun updateSeparatorVisibility() {
        binding?.iabTcfTagText?.visibility = if (viewModel.hasVendorConsent()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindReadMoreButton() {
        binding?.buttonCtvVendorDataReadMore?.let { readMore ->
            if (viewModel.isCtvModeEnabled) {
                readMore.visibility = View.GONE
                return@let
            }

            readMore.text = viewModel.readMoreText
            readMore.visibility = View.VISIBLE
            readMore.setOnClickListener { showAdditionalInfoFragment() }
        }
    }

    private fun showAdditionalInfoFragment() {
        // Replaces the secondary container and adds the transaction to the back stack, so Back
        // returns here. The four animations are enter, exit, pop-enter and pop-exit.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            .replace(
                R.id.container_ctv_preferences_secondary,
                TVVendorAdditionalInfoFragment.newInstance(getLegalType()),
            )
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    protected fun postWidthSync(consentView: View) {
        binding?.let { b ->
            // Skip width synchronization if read more button is hidden
            if (b.buttonCtvVendorDataReadMore.visibility == View.GONE) {
                return@let
            }

            // Wait for layout to be done so we can give both items half of the divider width
            b.root.post {
                // For example, a divider measured at 801 px gives 400 px to each view because of
                // integer division.
                val widthInPixels = b.divider.measuredWidth / 2

                consentView.layoutParams = consentView.layoutParams.apply {
                    width = widthInPixels
                }
                b.buttonCtvVendorDataReadMore.layoutParams = b.buttonCtvVendorDataReadMore.layoutParams.apply {
                    width = widthInPixels
                }
            }
        }
    }
}

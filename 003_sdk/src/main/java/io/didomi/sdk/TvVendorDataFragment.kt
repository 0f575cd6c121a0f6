/*
 * Base screen for a TV vendor's data details. It inflates a shared layout and fills in the title
 * and the IAB tag visibility from the injected VendorDetailViewModel. Subclasses then supply
 * texts, header, listeners and a legal type. The read-more button opens a DataProcessingFragment
 * for that legal type in the secondary preferences container. Binding and switch references exist
 * only between onCreateView and onDestroyView.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import javax.inject.Inject

internal abstract class TvVendorDataFragment : Fragment() {

    @Inject
    internal lateinit var model: VendorDetailViewModel

    /**
     * Null outside the view lifecycle, so every helper returns early when it is missing.
     */
    protected var binding: TvVendorDataBinding? = null
        private set

    /**
     * Switch bindings set by subclasses and cleared with the view.
     */
    protected var secondaryFragment: SwitchTvItemBinding? = null

    protected var tertiaryFragment: SwitchTvItemBinding? = null

    abstract fun setupTexts()

    abstract fun setupHeader()

    private fun updateTitle() {
        binding?.titleText?.text = model.selectedVendorName
    }

    private fun updateDescriptionVisibility() {
        val binding = binding ?: return
        binding.iabTcfTagText?.isVisible = model.isVendorEnabled
    }

    // Once laid out, sizes the consent view and the read-more button to half of the divider's width
    protected fun syncButtonWidths(consentView: View) {
        val binding = binding ?: return
        val button = binding.readMoreButton
        // A gone button needs no sizing and would have no visible effect.
        if (button.isGone) {
            return
        }
        // Posting waits for layout, so the divider's measuredWidth is real; for example, 800 px
        // gives 400 px each.
        binding.root.post {
            consentView.layoutParams = consentView.layoutParams.apply {
                width = binding.divider.measuredWidth / 2
            }
            button.layoutParams = button.layoutParams.apply {
                width = consentView.layoutParams.width
            }
        }
    }

    private fun setupReadMoreButton() {
        val binding = binding ?: return
        val button = binding.readMoreButton ?: return

        // Version 2.2 vendors get no read-more entry.
        if (model.isVersion22) {
            button.visibility = View.GONE
            return
        }

        button.apply {
            text = model.readMoreLabel
            visibility = View.VISIBLE

            setOnClickListener {
                showVendorAdditionalInfo()
            }

            // Fires only on D-pad center release; other keys return false so default handling
            // proceeds.
            setOnKeyListener { _, keyCode, event ->
                val isEnterKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                if (isEnterKey && event.action == KeyEvent.ACTION_UP) {
                    showVendorAdditionalInfo()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun showVendorAdditionalInfo() {
        val activity = requireActivity()
        // The back stack entry lets Back return to this screen, and the reverse animations play
        // then.
        activity.supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.didomi_enter_from_right,
            R.anim.didomi_fade_out,
            R.anim.didomi_fade_in,
            R.anim.didomi_exit_to_right_alpha
        ).replace(R.id.container_ctv_preferences_secondary, DataProcessingFragment.newInstance(legalType))
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    abstract fun setupListeners()

    abstract val legalType: TVDataProcessingLegalType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored before the root is returned, so onViewCreated can use it.
        return TvVendorDataBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * Model-driven views are set before subclass hooks, which may rely on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle()
        updateDescriptionVisibility()
        setupTexts()
        setupHeader()
        setupReadMoreButton()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releasing view references lets the destroyed view hierarchy be collected while the
        // fragment itself lives on.
        binding = null
        secondaryFragment = null
        tertiaryFragment = null
    }
}

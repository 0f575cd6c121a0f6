/*
 * Shows one purpose's detail screen on a TV layout: its name, its description, an optional
 * read-more button, and switch rows for consent and legitimate interest. The purpose comes from
 * the arguments written by newInstance and is handed to the injected view model before any view is
 * filled, so labels and switch states are read back from that model. onCreateView keeps the root
 * binding and the two switch row bindings, and onDestroyView drops them, which is why the helpers
 * check for null bindings. The section title is set last because it depends on whether both switch
 * rows ended up hidden.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class TvPurposeDetailFragment : Fragment() {

    /**
     * Set in onAttach, before any view code runs.
     */
    @Inject lateinit var model: PurposeDetailViewModel

    /**
     * Read again from the arguments on every access; the non-null assertion throws if the fragment
     * was created without the purpose argument. API 33 and up use the typed overload, older
     * releases use the deprecated one.
     */
    private val purpose: InternalPurpose
        get() = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARGS_PURPOSE, InternalPurpose::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<InternalPurpose>(ARGS_PURPOSE)!!
            }
        }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: TvPurposeDetailBinding? = null

    private var legitimateInterestItem: SwitchTvItemBinding? = null

    private var consentItem: SwitchTvItemBinding? = null

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so model is ready for every later lifecycle
        // step.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return TvPurposeDetailBinding.inflate(inflater, container, false).also {
            binding = it
            // Both sections reuse the same switch item layout, bound from each section's root
            // view.
            legitimateInterestItem = SwitchTvItemBinding.bind(it.legitimateInterestSection.root)
            consentItem = SwitchTvItemBinding.bind(it.consentSection.root)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both selections must come before the setup calls below, which read the selected purpose
        // state from the model.
        model.selectPurpose(purpose)
        model.selectLegIntPurpose(purpose)

        updateDetails()
        updateDescription()
        setupSecondaryButton()
        setupConsent()
        setupLegitimateInterest()

        // Must run after setupConsent and setupLegitimateInterest, since it reads the visibility
        // they set.
        updateTitle()
    }

    private fun updateTitle() {
        // Don't update if binding is currently null
        val settingsTitle = binding?.settingsTitleText ?: return

        // Don't show the title if all the items are hidden
        val isLegitimateInterestEmpty = legitimateInterestItem?.root?.visibility == View.GONE
        val isConsentEmpty = consentItem?.root?.visibility == View.GONE
        settingsTitle.apply {
            if (isLegitimateInterestEmpty && isConsentEmpty) {
                visibility = View.GONE
            } else {
                text = model.settingsLabel()
                visibility = View.VISIBLE
            }
        }
    }

    private fun setupLegitimateInterest() {
        // Legitimate interest can't be updated when a special feature is selected or when it is essential
        val canUpdateLegitimateInterest = !model.isSpecialFeatureSelected() && purpose.isLegitimateInterestNotEssential()

        if (!canUpdateLegitimateInterest) {
            binding?.legitimateInterestSection?.root?.visibility = View.GONE
            return
        }

        val item = legitimateInterestItem ?: return
        // The initial switch state comes from the model, not from the purpose.
        item.switch.isChecked = model.isPurposeSelectedInLegInt(purpose)

        item.titleText.text = model.legitimateInterestLabel()
        item.subtitleText.text = model.formatLegitimateInterestSummary(purpose, item.switch.isChecked)

        item.switch.setOnClickListener {
            // Inverts the switch, then passes the new value to the model and rewrites the summary
            // to match it.
            item.switch.isChecked = !item.switch.isChecked
            model.onLegitimateInterestToggled(item.switch.isChecked)
            item.subtitleText.text = model.formatLegitimateInterestSummary(purpose, item.switch.isChecked)
        }

        // A click anywhere in the section acts like a click on the switch.
        binding?.legitimateInterestSection?.root?.setOnClickListener { item.switch.callOnClick() }
    }

    private fun setupConsent() {
        // Consent can't be updated when it is essential
        val canUpdateConsent = purpose.isConsentNotEssential()
        if (!canUpdateConsent) {
            binding?.consentSection?.root?.visibility = View.GONE
            return
        }

        val item = consentItem ?: return
        // Only ENABLED counts as checked; any other state, or no value yet, starts the switch
        // unchecked.
        val isConsentEnabled = model.consentToggleState.value == DidomiToggle.State.ENABLED

        item.titleText.text = model.getConsentLabel()
        item.subtitleText.text = model.formatConsentSummary(purpose, isConsentEnabled)

        item.switch.let {
            // Clearing the callback first means setting the initial state cannot reach
            // onConsentToggled; the real callback is attached only afterwards.
            it.setCallback(null)
            it.setChecked(isConsentEnabled)
            it.setCallback { _, isChecked ->
                model.onConsentToggled(isChecked)
                item.subtitleText.text = model.formatConsentSummary(purpose, isChecked)
            }
        }

        // A click anywhere in the section is forwarded to the switch.
        binding?.consentSection?.root?.setOnClickListener { item.switch.callOnClick() }
    }

    private fun setupSecondaryButton() {
        // This purpose might not need a secondary button
        if (!model.hasPurposeDetails()) {
            binding?.readMoreButton?.visibility = View.GONE
            return
        }

        // The purpose has details so we activate the button
        binding?.readMoreButton?.let {
            it.text = model.readMoreLabel()
            it.visibility = View.VISIBLE
            it.setOnClickListener { showAdditionalInfo() }
            // Releasing the D-pad right key also opens the details; returning true consumes that
            // event, and any other key is passed on.
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                    showAdditionalInfo()
                    true
                } else {
                    false
                }
            }
        }

        // The divider is shown only when the read-more button is.
        binding?.dividerView?.visibility = View.VISIBLE
    }

    private fun updateDescription() {
        // Don't update if binding is currently null
        val descriptionText = binding?.descriptionText ?: return
        val description = model.getPurposeDescription(purpose)
        // Blank descriptions, including whitespace-only ones, hide the text view instead of
        // showing an empty line.
        if (description.isBlank()) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.text = description
            descriptionText.visibility = View.VISIBLE
        }
    }

    private fun updateDetails() {
        // Don't update if binding is currently null
        val titleText = binding?.titleText ?: return
        val name = model.getPurposeName(purpose)
        // A blank name hides the title view.
        if (name.isBlank()) {
            titleText.visibility = View.GONE
        } else {
            titleText.text = name
            titleText.visibility = View.VISIBLE
        }
    }

    private fun showAdditionalInfo() {
        // Puts the preferences fragment in the secondary container and adds it to the back stack,
        // so going back restores this detail screen; the four animations are for enter, exit, pop
        // enter and pop exit.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            .replace(R.id.container_ctv_preferences_secondary, TvPreferencesFragment())
            .addToBackStack("io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the bindings here keeps the fragment from holding on to destroyed views while
        // it sits on the back stack.
        binding = null
        legitimateInterestItem = null
        consentItem = null
    }

    companion object {
        private const val ARGS_PURPOSE = "purpose"

        /**
         * Use this instead of the constructor, because the purpose getter needs this argument to
         * be present.
         */
        fun newInstance(purpose: InternalPurpose) =
            TvPurposeDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_PURPOSE, purpose)
                }
            }
    }
}

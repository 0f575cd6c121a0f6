/*
 * Shows a single purpose in a bottom sheet. The companion show() passes the purpose as a
 * Parcelable argument. onViewCreated selects it in the model, takes a snapshot, then binds title,
 * descriptions, illustrations, the consent and legitimate-interest toggle sections and the footer.
 * Toggle callbacks push each change straight into the model. The header close button and a cancel
 * both restore the snapshot before the dialog goes away, while the footer save button only
 * dismisses. Injection happens in onAttach, and onDestroyView stops the flow observer, removes
 * logo observers, posts a null selection and drops the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * A bottom sheet dialog to present the purpose details.
 */
class PurposeDetailFragment : BaseBottomSheetDialogFragment() {

    /**
     * Injected in onAttach, it supplies every label, toggle state and selection shown here and
     * receives each toggle change.
     */
    @Inject
    lateinit var model: DidomiViewModel

    @Inject
    override lateinit var themeProvider: ThemeProvider

    /**
     * Collection starts at the end of onViewCreated and is cancelled in onDestroyView.
     */
    private val viewLifecycleHelper = io.didomi.sdk.DialogFragmentFlowObserver()
    /**
     * Set only between onCreateView and onDestroyView. updateFooterVisibility returns early while
     * it is null.
     */
    private var binding: io.didomi.sdk.FragmentPurposeDetailBinding? = null

    companion object {
        fun show(fragmentManager: FragmentManager, purpose: InternalPurpose) {
            // The tag lookup keeps at most one instance per fragment manager; a second request is
            // only logged.
            if (fragmentManager.findFragmentByTag(io.didomi.sdk.PurposeDetailFragment.FRAGMENT_TAG) == null) {
                io.didomi.sdk.PurposeDetailFragment().apply {
                    arguments = Bundle().apply {
                        // Fragment arguments are kept when the fragment is recreated, and
                        // onViewCreated reads the purpose back under the same key.
                        putParcelable(PURPOSE_BUNDLE_KEY, purpose)
                    }
                }.show(fragmentManager, io.didomi.sdk.PurposeDetailFragment.FRAGMENT_TAG)
            } else {
                Log.w("Fragment with tag '${io.didomi.sdk.PurposeDetailFragment.FRAGMENT_TAG}' is already present")
            }
        }

        private const val FRAGMENT_TAG = "PurposeDetailFragment"
        private const val PURPOSE_BUNDLE_KEY = "purpose"
    }

    private fun bindPurposeConsent(bindings: io.didomi.sdk.PurposeToggleSectionBinding, purpose: InternalPurpose) {
        // Setup the toggle
        val toggle = bindings.toggle
        // Accessibility is applied from consentDialogState, which the state listener reapplies
        // after every change.
        toggle.applyAccessibility(model.consentDialogState)
        // Falls back to UNKNOWN when consentToggleState holds no value yet.
        toggle.state = model.consentToggleState.value ?: DidomiToggle.State.UNKNOWN
        toggle.callback = object : DidomiToggle.StateChangeListener {
            override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                // The change reaches the model first, so the footer and toggle refresh below read
                // the updated state.
                model.onPurposeToggled(purpose, state)
                updateFooterVisibility()
                bindings.toggle.updateState(model.consentDialogState)
            }
        }

        val description = bindings.description
        description.applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
        description.text = model.consentLabel

        // The partners link is optional: on null the vendors button keeps its layout visibility;
        // first is the label, second the accessibility input.
        model.getConsentPartnersLink(purpose)?.let { purposePartnersText ->
            val vendorsCountButton = bindings.vendorsCountButton
            vendorsCountButton.applyAccessibility(purposePartnersText.second)
            vendorsCountButton.applyTheme(themeProvider.dialogStyleHelper.linkTextButtonStyle)
            vendorsCountButton.text = purposePartnersText.first
            vendorsCountButton.setOnClickListener {
                onPurposeConsentClick(purpose, it)
            }
            vendorsCountButton.visibility = View.VISIBLE
        }

        // The section becomes visible only here; onViewCreated hides it when the model reports
        // nothing to show.
        bindings.rootLayout.visibility = View.VISIBLE
        bindings.divider.setDividerVisible(themeProvider, true)
    }

    private fun bindPurposeLegitimateInterest(bindings: io.didomi.sdk.PurposeToggleSectionBinding, purpose: InternalPurpose) {
        // Setup the toggle
        val toggle = bindings.toggle
        toggle.applyAccessibility(model.legIntDialogState)
        // Legitimate interest has no middle state here, so the initial state is ENABLED or
        // DISABLED depending on isPurposeSelectedInLegInt.
        toggle.hasMiddleState = false
        toggle.state = if (model.isPurposeSelectedInLegInt(purpose)) {
            DidomiToggle.State.ENABLED
        } else DidomiToggle.State.DISABLED
        toggle.callback = object : DidomiToggle.StateChangeListener {
            override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                // Unlike the consent listener, this one does not refresh the footer.
                model.onPurposeLegIntToggled(purpose, state)
                bindings.toggle.updateState(model.legIntDialogState)
            }
        }
        val description = bindings.description
        description.applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
        description.text = model.legitimateInterestLabel

        model.getLegIntPartnersLink(purpose)?.let { purposePartnersText ->
            val vendorsCountButton = bindings.vendorsCountButton
            vendorsCountButton.applyAccessibility(purposePartnersText.second)
            vendorsCountButton.applyTheme(themeProvider.dialogStyleHelper.linkTextButtonStyle)
            vendorsCountButton.text = purposePartnersText.first
            vendorsCountButton.setOnClickListener {
                onPurposeLegitimateInterestClick(purpose, it)
            }
            vendorsCountButton.visibility = View.VISIBLE
        }

        bindings.rootLayout.visibility = View.VISIBLE
        bindings.divider.setDividerVisible(themeProvider, true)
    }

    private fun saveAndClose() {
        // Rolls the model back to the snapshot taken by saveSnapshotAgain in onViewCreated, then
        // recomputes the footer. Used by the header close button and by onCancel.
        model.restoreSnapshotAndSelection()
        updateFooterVisibility()
    }

    private fun updateFooterVisibility() {
        val binding = binding ?: return
        // Essential purposes get no footer at all. Otherwise the footer is shown, with its
        // description only when the purpose is not consentable.
        if (model.isSelectedPurposeEssential) {
            binding.bottomDivider.visibility = View.GONE
            binding.saveButton.visibility = View.GONE
        } else {
            binding.bottomDivider.visibility = View.VISIBLE
            val footerView = binding.saveButton
            footerView.visibility = View.VISIBLE
            if (model.isSelectedPurposeConsentable) {
                footerView.hideDescription()
            } else {
                footerView.showDescription()
            }
        }
    }

    private fun onSaveClick(v: View) {
        // Wired to the header close button, so closing discards toggle changes by restoring the
        // snapshot.
        saveAndClose()
        dismiss()
    }

    private fun onCloseClick(v: View) {
        // Wired to the footer save button: it dismisses without restoring, so changes already
        // pushed to the model stay.
        dismiss()
    }

    /**
     * The user has clicked on the Vendor Consent link
     */
    private fun onPurposeConsentClick(purpose: InternalPurpose, view: View) {
        // Uses the parent fragment manager, the one that can show this dialog, with
        // ItemType.PurposeConsent.
        PurposeVendorsFragment.show(parentFragmentManager, purpose, ItemType.PurposeConsent)
    }

    /**
     * The user has clicked on the Vendor Legitimate Interest link
     */
    private fun onPurposeLegitimateInterestClick(purpose: InternalPurpose, view: View) {
        // Same as the consent link, but with ItemType.PurposeLI.
        PurposeVendorsFragment.show(parentFragmentManager, purpose, ItemType.PurposeLI)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If dialogComponent() returns null, nothing is
        // injected and the lateinit fields throw on first access.
        dialogComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = io.didomi.sdk.FragmentPurposeDetailBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the !! only satisfies the nullable
        // property type.
        return binding?.rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 added the typed getParcelable overload; older versions fall back to the
        // deprecated untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(PURPOSE_BUNDLE_KEY, InternalPurpose::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(PURPOSE_BUNDLE_KEY)
        }?.also { purpose ->
            model.selectPurpose(purpose)
            model.selectLegIntPurpose(purpose)
            // The snapshot is taken after both selections, so a later restoreSnapshotAndSelection
            // returns to exactly this state.
            model.saveSnapshotAgain()

            binding?.run {
                // Apply theme colors to the close button
                closeButton.apply {
                    applyAccessibility(model.closeWithCategoryAction)
                    applyColorFilter(themeProvider.contrastColor)
                    // This header button goes through onSaveClick, which restores the snapshot
                    // before dismissing.
                    setOnClickListener(::onSaveClick)
                }

                // Show the logo in the header
                header.showLogo(model.logoProvider, viewLifecycleOwner, model.partnersLabel)

                // Update texts
                titleText.apply {
                    applyTheme(themeProvider.dialogStyleHelper.titleTextStyle)
                    text = model.getPurposeName(purpose)
                }
                descriptionText.apply {
                    // A blank description hides the text view rather than showing an empty block.
                    if (purpose.description.isNotBlank()) {
                        applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
                        text = model.getPurposeDescription(purpose)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                descriptionLegalText.apply {
                    // The legal text follows the same rule, gated on hasSelectedDescriptionLegal.
                    if (model.hasSelectedDescriptionLegal) {
                        applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
                        text = model.selectedDescriptionLegal
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                // Illustrations
                model.getSelectedIllustrations().let { illustrations ->
                    if (illustrations.isEmpty()) {
                        illustrationsSection.rootLayout.visibility = View.GONE
                    } else {
                        with(illustrationsSection) {
                            illustrationsHeader.text = model.illustrationExplanation
                            illustrationsHeader.applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
                            illustration1.text = illustrations.first()
                            illustration1.applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
                            // At most two illustrations are shown. With three, the third is
                            // ignored; with one, the second line and its divider are hidden.
                            if (illustrations.size > 1) {
                                illustration2.text = illustrations[1]
                                illustration2.applyTheme(themeProvider.dialogStyleHelper.contentTextStyle)
                                divider.setBackgroundColor(themeProvider.primaryColorAlpha32)
                            } else {
                                divider.visibility = View.GONE
                                illustration2.visibility = View.GONE
                            }
                            rootLayout.background = themeProvider.createRoundedDrawable()
                            rootLayout.visibility = View.VISIBLE
                        }
                    }
                }

                // Show the purpose consent section, if any
                if (model.isConsentNotEssentialSelected) {
                    bindPurposeConsent(consentSection, purpose)
                } else {
                    consentSection.rootLayout.visibility = View.GONE
                }

                // Show the purpose leg int section, if any
                if (model.isLegIntNotEssentialSelected) {
                    bindPurposeLegitimateInterest(legitimateInterestSection, purpose)
                } else {
                    legitimateInterestSection.rootLayout.visibility = View.GONE
                }

                // Update and show the Save button
                with(saveButton) {
                    // This text is what showDescription reveals in updateFooterVisibility for
                    // non-consentable purposes.
                    descriptionText = model.disabledSaveDescription
                    this.saveButton?.let { saveButton ->
                        saveButton.applyTheme(themeProvider.dialogStyleHelper.primaryButtonStyle)
                        saveButton.applyAccessibility(model.saveVendorAction)
                        saveButton.text = model.saveLabel
                        // Dismisses without restoring the snapshot, unlike the header close
                        // button.
                        saveButton.setOnClickListener(::onCloseClick)
                    }
                    // Hidden when bulk is enabled for this screen, queried with false.
                    logoImage?.visibility = if (model.isBulkEnabledForScreen(false)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    updateButtons(
                        showSaveButton = true,
                        hideCtas = false,
                        canCloseDialog = false
                    )
                }

                bottomDivider.setBottomDividerColor(themeProvider)

                // Runs last, after the save button is configured, so essential purposes can hide
                // the whole footer.
                updateFooterVisibility()
            }
        } ?: run {
            // Without a purpose argument there is nothing to show: the dialog is dismissed and
            // returns before any UI-state observation starts.
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        // Reached only when a purpose was found and bound.
        viewLifecycleHelper.observeFirstUiState(this, model.uiProvider)
    }

    override fun onResume() {
        super.onResume()

        // Every resume scrolls back to the top, including returning from the vendors dialog.
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel, such as back or an outside tap, rolls changes back just like the header close
        // button.
        saveAndClose()
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops collection before the view goes away, so no UI state reaches a destroyed view.
        viewLifecycleHelper.cancelCollection()

        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        // postValue delivers the null on the main thread later, clearing the selected purpose
        // after this dialog is gone.
        model.selectedPurposeLiveData.postValue(null)

        // Clearing it turns any late updateFooterVisibility call into a no-op.
        binding = null
    }
}

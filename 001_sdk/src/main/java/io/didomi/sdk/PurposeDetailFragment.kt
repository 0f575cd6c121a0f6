/*
 * Shows the details of one purpose in a bottom sheet and lets the user change its consent and
 * legitimate-interest choices. The companion show method stores the purpose in the arguments
 * Bundle under "purpose", and onViewCreated reads it back from there. onViewCreated then seeds the
 * shared PreferencesViewModel with the purpose and its toggle states and saves a snapshot before
 * building the views. Toggle callbacks send each change to the view model. The close button and
 * cancelling both call restoreSnapshotAndSelection, while the save button only dismisses.
 * onDestroyView stops the flow collection, clears the selected purpose and drops the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeDetailFragment : BaseBottomSheetFragment() {

    /**
     * Collects the view model's UI flow from the end of onViewCreated until onDestroyView cancels
     * it.
     */
    private val viewTracker = FragmentStateCollector()

    private val viewModel by viewModels<PreferencesViewModel>()

    @Inject
    override lateinit var themeProvider: ThemeStyleProvider

    /**
     * Set in onCreateView and nulled in onDestroyView so no views are held after the view is gone,
     * which is why every access goes through a safe call.
     */
    private var binding: PurposeDetailFragmentBinding? = null

    /**
     * The bottom sheet is enabled only after injection has assigned themeProvider; if
     * getComponentOrDismiss returns null, injection is skipped and this stays false.
     */
    override val isBottomSheetEnabled: Boolean
        get() = ::themeProvider.isInitialized

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are assigned before the base
        // class attach logic runs.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return PurposeDetailFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ensure the SDK has been initialized before looking up the data model,
        // dismiss this fragment otherwise
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss PurposeDetailFragment")
            dismiss()
            return
        }

        // Holds the purpose to show in this fragment
        val purpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 (TIRAMISU) the typed getParcelable overload is used; older releases fall
            // back to the deprecated untyped call.
            arguments?.getParcelable(
                    "purpose",
                    InternalPurpose::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("purpose")
        } ?: run {
            // A missing "purpose" argument, or a null one, dismisses the sheet before the view
            // model is touched, so no selection or snapshot is made.
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        // The purpose and its toggle states are selected before saveSnapshotForReset, so the
        // snapshot captures the preselected state that restoreSnapshotAndSelection goes back to on
        // close or cancel.
        viewModel.apply {
            // Pre-select purpose
            selectPurpose(purpose)
            // Pre-select purpose state toggles
            selectPurposeAndState(purpose)
            // Save state, used to reset the state into the purpose screen on cancel
            saveSnapshotForReset()
        }

        // Setup views of this fragment
        binding?.apply {
            // Close button
            closeButton.apply {
                AccessibilityUtils.applyAccessibility(this, viewModel.buildPurposeDetailsAction())
                ImageViewUtils.applyTint(this, themeProvider.getBrightColorValue())
                setOnClickListener {
                    // The close button calls restoreSnapshotAndSelection before dismissing, unlike
                    // the save button below.
                    saveAndDismiss()
                }
            }

            // Logo when applies
            headerPurposeDetail.setup(
                    viewModel.getLogoProvider(),
                    viewLifecycleOwner,
                    privacyPolicy = viewModel.getPrivacyPolicyUrlText(),
                    spacing = themeProvider.getSpacingHelper()
            )

            // Title
            title.apply {
                applyTheme(themeProvider.getSpacingHelper().getTitleTextStyle())
                text = viewModel.getPurposeName(purpose)
            }

            // Description
            description.apply {
                // The description is styled and filled only when the purpose's own description has
                // non-whitespace text; otherwise the view stays hidden.
                isVisible = purpose.description.isNotBlank()
                if (isVisible) {
                    applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
                    text = viewModel.getPurposeDescription(purpose)
                }
            }

            // Legal description
            descriptionLegal.apply {
                if (viewModel.hasPurposeLegalDescription()) {
                    applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
                    text = viewModel.getPurposeDescriptionLegal()
                    isVisible = true
                } else {
                    isVisible = false
                }
            }

            // Purpose Illustrations
            // Hide the section when there are no illustrations provided in the configuration
            viewModel.getPurposeIllustrations().apply {
                // An empty list hides the whole card. A non-empty list always fills the first
                // line.
                if (isEmpty()) {
                    illustrations.root.isVisible = false
                } else {
                    illustrations.apply {
                        textPurposeIllustrationsHeader.apply {
                            text = viewModel.getPurposeIllustrationExplanation()
                            applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
                        }

                        textPurposeIllustration1.apply {
                            first().let { text = it }
                            applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
                        }

                        // Only the first two entries are ever displayed. With one entry, the
                        // divider and the second line are hidden; with three entries, indices 0
                        // and 1 are shown and index 2 is ignored.
                        if (size > 1) {
                            textPurposeIllustration2.apply {
                                get(1).let { text = it }
                                applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
                            }
                            viewPurposeIllustrationsDivider.setBackgroundColor(
                                    themeProvider.getRippleColorValue()
                            )
                        } else {
                            viewPurposeIllustrationsDivider.isVisible = false
                            textPurposeIllustration2.isVisible = false
                        }

                        root.apply {
                            background = themeProvider.createCardDrawable()
                            isVisible = true
                        }
                    }
                }
            }

            // Hides the Button to opt-in/opt-out to Consent when it is not configured for this Purpose
            if (viewModel.isConsentNotEssentialSelected()) {
                // The consent row is bound and shown only when isConsentNotEssentialSelected is
                // true.
                bindConsentToggle(viewPurposeDetailConsent, purpose)
            } else {
                viewPurposeDetailConsent.root.isVisible = false
            }

            // Hides the Button to opt-in/opt-out to Legitimate Interest when it is not configured for this Purpose
            if (viewModel.isLegIntNotEssentialSelected()) {
                bindLegitimateInterestToggle(viewPurposeDetailLegitimateInterest, purpose)
            } else {
                viewPurposeDetailLegitimateInterest.root.isVisible = false
            }

            savePurposeDetail.apply {
                // Save mode description
                setDescriptionText(viewModel.getDisabledSaveDescription())

                // Action buttons
                saveButton?.apply {
                    applyTheme(themeProvider.getSpacingHelper().getPrimaryButtonTextStyle())
                    AccessibilityUtils.applyAccessibility(this, viewModel.buildSaveVendorAction())
                    text = viewModel.getSaveLabel()
                    setOnClickListener {
                        // Dismisses without calling restoreSnapshotAndSelection. A DialogFragment
                        // dismiss() does not trigger onCancel, so the toggle changes are not
                        // reverted here.
                        dismiss()
                    }
                }

                // No logo tint (null) when isEligibleForConsent(false) is true; otherwise the
                // theme logo color is used.
                val logoColor = if (viewModel.isEligibleForConsent(false)) {
                    null
                } else {
                    themeProvider.getLogoColorValue()
                }

                applyState(
                        displayPoweredByDidomi = true,
                        showDivider = false,
                        showDescription = false,
                        logoColor = logoColor,
                        spacing = themeProvider.getSpacingHelper()
                )
            }

            // Divider
            viewPurposeDetailBottomDivider.applyThemeBackground(themeProvider)

            // Picks the initial footer mode from the purpose selected above.
            updateFooter()
        }

        // Start collecting data after view has been created
        viewTracker.collectSecondStateFlow(this, viewModel.getUiProvider())
    }

    override fun onResume() {
        super.onResume()

        // Scroll the scroll view to the top
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back press or an outside tap calls restoreSnapshotAndSelection, the same path as the
        // close button.
        saveAndRefresh()
        super.onCancel(dialog)
    }

    private fun saveAndDismiss() {
        saveAndRefresh()
        dismiss()
    }

    /**
     * Calls restoreSnapshotAndSelection on the view model, then refreshes the footer so it matches
     * the restored selection.
     */
    private fun saveAndRefresh() {
        viewModel.restoreSnapshotAndSelection()
        updateFooter()
    }

    /**
     * Footer has three cases: an essential purpose hides both the divider and the save view; an
     * optional one shows save mode; any other shows description mode. Called after setup, after
     * every consent toggle change and after a restore.
     */
    private fun updateFooter() {
        binding?.apply {
            if (viewModel.isSelectedPurposeEssential()) {
                // Hide divider
                viewPurposeDetailBottomDivider.isVisible = false
                savePurposeDetail.isVisible = false
            } else {
                viewPurposeDetailBottomDivider.isVisible = true
                savePurposeDetail.apply {
                    isVisible = true
                    if (viewModel.isSelectedPurposeOptional()) {
                        showSaveMode()
                    } else {
                        showDescriptionMode()
                    }
                }
            }
        }
    }

    /**
     * Binds the Consent Toggle container for a given Purpose
     */
    private fun bindConsentToggle(toggleLayout: PurposeChoiceBinding, purpose: InternalPurpose) {
        // The initial toggle state comes from the purpose state LiveData, falling back to UNKNOWN
        // when it holds null. Each change is sent to the view model, refreshes the footer and
        // updates the accessibility state.
        toggleLayout.toggle.apply {
            AccessibilityUtils.applyAccessibility(this, viewModel.buildConsentDetailsAction())
            setIsDarkTheme(themeProvider.isDarkTheme())
            // Set the toggle value
            setState(viewModel.getPurposeStateLiveData().value ?: DidomiToggle.State.UNKNOWN)
            // Attach listener to monitor toggle changes events
            setCallback(object : DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    viewModel.onPurposeToggleClicked(purpose, state)
                    updateFooter()
                    this@apply.let {
                        AccessibilityUtils.updateState(it, viewModel.buildConsentDetailsAction())
                    }
                }
            })
        }
        toggleLayout.purposeText.apply {
            applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
            text = viewModel.getConsentLabel()
        }
        // The vendors button is set up only when a pair is returned. first supplies the label and
        // second the accessibility action.
        viewModel.buildConsentPartnersPair(purpose)?.let {
            toggleLayout.vendorsCountButton.apply {
                AccessibilityUtils.applyAccessibility(this, it.second)
                applyTheme(themeProvider.getSpacingHelper().getSecondaryButtonTextStyle())
                text = it.first
                setOnClickListener {
                    // Opens the vendor list for this purpose, filtered by the consent item type.
                    PurposeVendorsFragment.show(parentFragmentManager, purpose, ConsentItemType.PurposeConsent)
                }
                isVisible = true
            }
        }
        toggleLayout.root.isVisible = true

        // Divider
        toggleLayout.viewPurposeChoiceDivider.applyFullDivider(themeProvider, true)
    }

    /**
     * Binds the Legitimate Interest Toggle container for a given Purpose
     */
    private fun bindLegitimateInterestToggle(
        toggleLayout: PurposeChoiceBinding,
        purpose: InternalPurpose
    ) {
        // This toggle has only two states, since the middle state is disabled.
        toggleLayout.toggle.apply {
            AccessibilityUtils.applyAccessibility(this, viewModel.buildLegIntDetailsAction())
            setIsDarkTheme(themeProvider.isDarkTheme())
            // Hide the middle state
            setHasMiddleState(false)
            // Set the toggle value
            if (viewModel.isPurposeNotInConsent(purpose)) {
                // ENABLED when isPurposeNotInConsent returns true for this purpose, DISABLED
                // otherwise.
                setState(DidomiToggle.State.ENABLED)
            } else {
                setState(DidomiToggle.State.DISABLED)
            }
            // Attach listener to monitor toggle changes events
            setCallback(object : DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    viewModel.onPurposeLegIntToggleClicked(purpose, state)
                    this@apply.let {
                        AccessibilityUtils.updateState(it, viewModel.buildLegIntDetailsAction())
                    }
                }
            })
        }
        toggleLayout.purposeText.apply {
            applyTheme(themeProvider.getSpacingHelper().getBodyTextStyle())
            text = viewModel.getLegitimateInterestText()
        }
        viewModel.buildLegIntPartnersPair(purpose)?.let {
            toggleLayout.vendorsCountButton.apply {
                AccessibilityUtils.applyAccessibility(this, it.second)
                applyTheme(themeProvider.getSpacingHelper().getSecondaryButtonTextStyle())
                text = it.first
                setOnClickListener {
                    // Same vendor list as the consent row, but with the legitimate-interest item
                    // type.
                    PurposeVendorsFragment.show(parentFragmentManager, purpose, ConsentItemType.PurposeLI)
                }
                isVisible = true
            }
        }
        toggleLayout.root.isVisible = true

        // Divider
        toggleLayout.viewPurposeChoiceDivider.applyFullDivider(themeProvider, true)
    }

    /**
     * The view model cleanup runs only when the SDK is initialized, because onViewCreated
     * dismisses early without touching the view model when it is not. Posting null clears the
     * selected purpose.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stop collecting data when view has been destroyed
        viewTracker.cancelCollection()
        // Clean up live data logo
        if (SdkStatus.isInitialized()) {
            viewModel.apply {
                getLogoProvider().stopObserving(viewLifecycleOwner)
                getSelectedPurposeLiveData().postValue(null)
            }
        }
        binding = null
    }

    companion object {
        /**
         * Returns without showing anything if a fragment tagged "PurposeDetailFragment" already
         * exists, which prevents stacked copies. The purpose goes into the arguments under the
         * "purpose" key that onViewCreated reads.
         */
        fun show(
                fragmentManager: FragmentManager,
                purpose: InternalPurpose
        ) {
            // Check if this fragment is already opened before recreating & displaying it
            if (fragmentManager.findFragmentByTag("PurposeDetailFragment") != null) {
                Log.w("Fragment with tag 'PurposeDetailFragment' is already present")
                return
            }

            PurposeDetailFragment().apply {
                // Set parameters
                arguments = Bundle().apply {
                    putParcelable("purpose", purpose)
                }
            }.show(
                    fragmentManager,
                    "PurposeDetailFragment"
            )
        }
    }
}

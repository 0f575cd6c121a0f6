/*
 * Shows a bottom sheet that pages through device storage disclosures one at a time, with previous,
 * next and close buttons. Dependencies are injected on attach; if no component is returned, the
 * theme provider stays unset and the sheet reports itself as not enabled. Once the view exists and
 * the SDK is initialized, views are themed, the first disclosure is added as a child fragment, and
 * UI provider events are collected until the view is destroyed. Each navigation click moves the
 * selection in StorageViewModel, then refreshes the buttons and swaps in a new content fragment.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import io.didomi.sdk.core.injection.annotation.Inject

/**
 * A bottom sheet dialog fragment displaying a set of disclosures
 */
internal class DeviceStorageDisclosureFragment : BaseBottomSheetFragment() {

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Holds the current selection; its hasPrevious, hasNext and hasSelectedItem answers drive the
     * button states and dismissal.
     */
    private val viewModel: StorageViewModel by viewModels { ViewModelFactory.instance }
    private val lifecycleBinder = FragmentStateCollector()
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * late callbacks do nothing.
     */
    private var binding: DeviceStorageFragmentBinding? = null

    override val isBottomSheetEnabled: Boolean
        get() = this::themeProvider.isInitialized

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so fields are set before the base attach logic; a
        // null component leaves them uninitialized.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DeviceStorageFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close the fragment if the SDK status is not ready
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss DeviceStorageDisclosureFragment")
            dismiss()
            // Returning here skips header setup and logo observation, which is why onDestroyView
            // checks initialization again before stopping it.
            return
        }

        // Init views
        binding?.run {
            disclosureHeader.run {
                // Header view elements and logo
                applyViews(
                    viewModel.logoProvider,
                    viewLifecycleOwner,
                    viewModel.getPrivacyLinkText(),
                    spacingConfiguration = themeProvider.spacingHelper,
                )
            }
            closeButton.run {
                applyAccessibility(
                    closeButton,
                    text = viewModel.getBackToPartnerButton()
                )
                tint(this, themeProvider.getBrightColorValue())
                setOnClickListener(::onCloseClicked)
            }
            viewDisclosuresBottomDivider.run {
                applyDividerTheme(this, themeProvider)
            }
            disclosurePrevious.run {
                // Apply accessibility and theming
                applyAccessibility(
                    disclosurePrevious,
                    text = viewModel.getPreviousButton(),
                )
                applyOutlineButtonTheme(themeProvider.spacingHelper.buttonStyles)
                setOnClickListener(::onPreviousClicked)
                text = viewModel.getPreviousStorageLabel()
            }
            disclosureNext.run {
                // Apply accessibility and theming
                applyAccessibility(
                    disclosureNext,
                    text = viewModel.getNextButton(),
                )
                applyOutlineButtonTheme(themeProvider.spacingHelper.buttonStyles)
                setOnClickListener(::onNextClicked)
                text = viewModel.getNextStorageLabel()
            }
        }

        // Sets the initial enabled state; for example, when hasPrevious() returns false, the
        // previous button starts disabled.
        updateNavigationButtons()
        // The first content fragment is added without showHeader, while later swaps pass
        // showHeader = true; both use the same tag.
        childFragmentManager
            .beginTransaction()
            .add(
                R.id.selected_disclosure_container,
                SelectedDisclosureContentFragment.newInstance(),
                "io.didomi.dialog.DISCLOSURE_CONTENT",
            )
            .commit()

        // Collect the UI provider events for this fragment
        lifecycleBinder
            .collectSecondStateFlow(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the UI provider collection started at the end of onViewCreated.
        lifecycleBinder.cancelCollection()
        if (SdkStatus.isInitialized()) {
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)
        }
        // Dropping the binding releases view references, and updateNavigationButtons then does
        // nothing.
        binding = null
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Selects the previous disclosure to show
     * @param view view that was clicked
     */
    private fun onPreviousClicked(view: View) {
        // The selection must move before showDisclosureContent reads it to refresh the buttons and
        // build the new content.
        viewModel.selectPrevious()
        showDisclosureContent(isPrevious = true)
    }

    /**
     * Selects the next disclosure to show
     * @param view view that was clicked
     */
    private fun onNextClicked(view: View) {
        viewModel.selectNext()
        showDisclosureContent(isPrevious = false)
    }

    private fun showDisclosureContent(isPrevious: Boolean) {
        // If the move leaves no item selected, the whole sheet closes instead of showing empty
        // content.
        if (!viewModel.hasSelectedItem()) {
            // Nothing selected to show, dismiss the whole fragment.
            dismiss()
            return
        }
        updateNavigationButtons()
        val transaction = childFragmentManager.beginTransaction()
        // Going back slides the new content in from the left and the old out to the right; going
        // forward mirrors this.
        if (isPrevious) {
            transaction.setCustomAnimations(
                R.anim.didomi_enter_from_left,
                R.anim.didomi_exit_to_right,
            )
        } else {
            transaction.setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_exit_to_left,
            )
        }
        // Replacing in the same container with the same tag keeps a single content fragment on
        // screen.
        transaction.replace(
            R.id.selected_disclosure_container,
            SelectedDisclosureContentFragment.newInstance(showHeader = true),
            "io.didomi.dialog.DISCLOSURE_CONTENT",
        )
        transaction.commit()
    }

    private fun updateNavigationButtons() {
        binding?.run {
            with(disclosurePrevious) {
                if (viewModel.hasPrevious()) {
                    enable(this)
                } else {
                    disable(this)
                }
            }
            with(disclosureNext) {
                if (viewModel.hasNext()) {
                    enable(this)
                } else {
                    disable(this)
                }
            }
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag check stops a second sheet from being shown while one is already in this
            // manager.
            if (fragmentManager.findFragmentByTag("DeviceStorageDisclosureFragment") == null) {
                DeviceStorageDisclosureFragment().show(fragmentManager, "DeviceStorageDisclosureFragment")
            } else {
                Log.w("Fragment with tag 'DeviceStorageDisclosureFragment' is already present")
            }
        }
    }
}

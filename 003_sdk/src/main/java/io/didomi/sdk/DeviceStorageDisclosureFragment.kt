/*
 * Bottom sheet that steps through a list of device storage disclosures held by the model. Its
 * previous and next buttons move the model's selection and swap a child content fragment. The view
 * model, screen state controller and theme are injected in onAttach before super runs. Each
 * navigation step updates the model first; showDisclosureContent then checks that a selection
 * remains, refreshes the button states and replaces the child fragment with a directional
 * animation. The binding exists only between onCreateView and onDestroyView, and the flow
 * collection and logo observers are released there as well.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * A bottom sheet dialog showing the device storage disclosures, with previous and next navigation
 */
internal class DeviceStorageDisclosureFragment : BaseBottomSheetDialogFragment() {

    companion object {
        private const val DISCLOSURE_CONTENT_FRAGMENT_TAG: String =
            "io.didomi.dialog.DISCLOSURE_CONTENT"

        /**
         * Show a new instance of DeviceStorageDisclosureFragment if not exists
         */
        fun show(fragmentManager: FragmentManager) {
            // Only one sheet with this tag is shown at a time; if the manager already holds one,
            // the call just logs a warning.
            val tag = "DeviceStorageDisclosureFragment"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                DeviceStorageDisclosureFragment()
                    .show(fragmentManager, tag)
            } else {
                Log.w("Fragment with tag '$tag' is already present")
            }
        }
    }

    @Inject
    lateinit var model: VendorStorageViewModel

    @Inject
    lateinit var uiProvider: ScreenStateController

    @Inject
    override lateinit var themeProvider: ThemeProvider

    private var binding: DeviceStorageDisclosureBinding? = null
    private val lifecycleHelper = DialogFragmentFlowObserver()

    override fun onAttach(context: Context) {
        getInjectorComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DeviceStorageDisclosureBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // header
            disclosureHeader.showLogo(model.logoProvider, viewLifecycleOwner, model.storageTitle)
            // close button
            closeButton.apply {
                applyAccessibility(model.closeButton)
                applyColorFilter(themeProvider.contentTextColor)
                setOnClickListener { onCloseClicked(it) }
            }
            // divider
            viewDisclosuresBottomDivider.setBottomDividerColor(themeProvider)
            // previous button
            disclosurePrevious.apply {
                applyAccessibility(model.previousButton)
                applyOutlineStyle(themeProvider.buttonsConfig.buttonStyle)
                setOnClickListener { onPreviousClicked(it) }
                text = model.previousStorageLabel
            }
            // next button
            disclosureNext.apply {
                applyAccessibility(model.nextButton)
                applyOutlineStyle(themeProvider.buttonsConfig.buttonStyle)
                setOnClickListener { onNextClicked(it) }
                text = model.nextStorageLabel
            }
        }
        // Button states come from the current selection. The content fragment below is added only
        // when none with its tag exists, so a child already held by childFragmentManager is not
        // added twice.
        updateButtons()
        // set fragment for the disclosure content
        if (childFragmentManager.findFragmentByTag(DISCLOSURE_CONTENT_FRAGMENT_TAG) == null) childFragmentManager
            .beginTransaction()
            .add(
                R.id.selected_disclosure_container,
                DisclosureContentFragment.newInstance(),
                DISCLOSURE_CONTENT_FRAGMENT_TAG
            )
            .commit()
        lifecycleHelper.observeSecondUiState(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHelper.cancelCollection()
        // showLogo was given viewLifecycleOwner in onViewCreated, so observers tied to that owner
        // are removed here before the binding is cleared.
        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        binding = null
    }

    private fun showDisclosureContent(previous: Boolean) {
        // When the model has no selection after a navigation step there is nothing to display, so
        // the sheet closes instead of replacing the content.
        if (!model.hasSelection()) {
            dismiss()
            return
        }
        updateButtons()
        childFragmentManager.beginTransaction().apply {
            // Going back slides the new content in from the left and the old content out to the
            // right; going forward mirrors that.
            if (previous) {
                setCustomAnimations(
                    R.anim.didomi_enter_from_left,
                    R.anim.didomi_exit_to_right
                )
            } else {
                setCustomAnimations(
                    R.anim.didomi_enter_from_right,
                    R.anim.didomi_exit_to_left
                )
            }
            // Reusing the same tag keeps the lookup in onViewCreated matching the replacement
            // fragment.
            replace(
                R.id.selected_disclosure_container,
                DisclosureContentFragment.newInstance(true),
                DISCLOSURE_CONTENT_FRAGMENT_TAG
            )
            commit()
        }
    }

    private fun updateButtons() {
        // Returns silently when there is no view binding, for example after onDestroyView has
        // cleared it.
        val b = binding ?: return
        if (model.hasPrevious()) {
            b.disclosurePrevious.enable()
        } else {
            b.disclosurePrevious.disable()
        }
        if (model.hasNext()) {
            b.disclosureNext.enable()
        } else {
            b.disclosureNext.disable()
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onPreviousClicked(view: View) {
        // The selection must move before showDisclosureContent runs, because that method reads
        // hasSelection, hasPrevious and hasNext for the new position.
        model.selectPrevious()
        showDisclosureContent(true)
    }

    private fun onNextClicked(view: View) {
        model.selectNext()
        showDisclosureContent(false)
    }
}

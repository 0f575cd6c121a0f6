/*
 * Shows one purpose category in a bottom sheet: the category comes from the fragment arguments, is
 * selected in the injected PurposesViewModel, and drives the header, purpose list, footer and
 * bottom divider. Toggle taps from the list and the model's consent and legitimate-interest
 * LiveData both go to the model, then patch the list adapter and re-check the footer description.
 * A snapshot saved when the view is created lets cancel and the close button restore the earlier
 * choices, while the save button commits the category state and posts the dismissal. The shared
 * model's selections, observers and selected category are cleared on dismiss and on view
 * destruction.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Dedicated fragment to display a purpose category
 */
class CategoryDetailsSheet : BaseBottomSheetDialogFragment() {

    /**
     * Read once, on first access; API 33 and later use the typed getParcelable overload, older
     * versions the deprecated one, and the result is null when no arguments or value were stored.
     */
    private val category: PurposeCategory? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(FORMATTED_CATEGORY_KEY, PurposeCategory::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable(FORMATTED_CATEGORY_KEY)
        }
    }

    @Inject
    lateinit var model: PurposesViewModel

    @Inject
    override lateinit var themeProvider: ButtonStyleProvider

    private var binding: PurposesCategoryBinding? = null

    private val bottomSheetHelper = DialogFragmentFlowObserver()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so model and themeProvider are set before later
        // lifecycle steps read them; if dialogComponent is null they stay uninitialized and any
        // access throws.
        dialogComponent?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // When the model reports isLegIntOnly, back presses and outside taps can't cancel the
            // sheet, so the onCancel restore path is not reached that way.
            it.setCancelable(!model.isLegIntOnly)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PurposesCategoryBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    @Suppress("UnsafeRepeatOnLifecycleDetector")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing category stops view setup with a Throwable instead of showing an empty sheet.
        val category = category ?: throw Throwable("Category is invalid")

        // Select category
        model.selectCategory(category)

        // Initialize views
        binding?.apply {
            // Close action button
            closeButton.apply {
                applyAccessibility(model.closeAction)
                applyColorFilter(themeProvider.contrastColor)
                // Closing restores the snapshot and then dismisses, so edits made in the sheet are
                // discarded.
                setOnClickListener { onRejectClicked(it) }
            }

            // Logo + title on the header based on Category Consent feature
            headerPurposesCategory.apply {
                // With category consent enabled the header shows the category name; otherwise it
                // shows the logo, observed through the view lifecycle, with the partners label as
                // title.
                if (model.isCategoryConsentEnabled) {
                    setTitle(model.getCategoryName(category))
                } else {
                    showLogo(
                        logoProvider = model.logoProvider,
                        lifecycleOwner = viewLifecycleOwner,
                        showTitle = model.partnersLabel
                    )
                }
                updatePadding()
            }

            // Purposes list
            val purposeItems = model.getPurposeItemsForCategory(category)

            listView.apply {
                adapter = PurposeListScreen(purposeItems, themeProvider, toggleListener)
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, themeProvider, model.shouldShowDivider(category)))
                // Accessibility
                setCollectionInfo(purposeItems.countInstancesOf<PurposeDisplayItem>())
                setLabeledBy(headerPurposesCategory)
            }

            // Footer
            footerView.apply {
                setDescriptionText(model.disabledSaveDescription)
                saveButton?.apply {
                    applyAccessibility(model.saveVendorAction)
                    applyTheme(themeProvider.dialogStyleHelper.getContrastColor())
                    text = model.saveLabel
                    // The button itself is passed so onApplyClicked can post the dismissal on it.
                    setOnClickListener { onApplyClicked(category, this, it) }
                }
                logoImage?.visibility =
                    if (model.isBulkEnabledForScreen(false)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                updateButtons(true, true, false)
            }

            // Bottom divider
            bottomDivider.apply {
                setBottomDividerColor(themeProvider)
                // The divider is hidden when the model says the category has no essential
                // children.
                visibility = if (model.hasNoEssentialChildren(category)) View.GONE else View.VISIBLE
            }
        }

        // Events listeners
        model.consentToggleState.observe(viewLifecycleOwner) { state ->
            model.selectedPurposeData.value?.let { purpose ->
                if (model.isConsentNotEssential(purpose) && state != null) {
                    // Each observer acts only when a purpose is selected, the state is non-null
                    // and that toggle is not essential; it then refreshes that purpose row and the
                    // footer.
                    onPurposeChanged(purpose, state)
                }
            }
        }
        model.legIntToggleState.observe(viewLifecycleOwner) { state ->
            model.selectedPurposeData.value?.let { purpose ->
                if (model.isLegIntNotEssential(purpose) && state != null) {
                    onLegitimateInterestChanged(purpose, state)
                }
            }
        }

        // Update for the first state of the UI to display
        model.saveSnapshot()
        // The snapshot is saved before the first footer refresh, so rejectAll later restores the
        // state the sheet opened with.
        updateFooterVisibility()

        // This collection is cancelled in onDestroyView.
        bottomSheetHelper.observeSecondUiState(this, model.uiProvider)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or outside tap discards edits by restoring the snapshot.
        rejectAll()
    }

    override fun dismiss() {
        super.dismiss()
        // Selections on the shared model are cleared after every dismissal, whether from close,
        // save or cancel.
        model.cleanSelections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetHelper.cancelCollection()

        // Cleanup observers
        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        model.consentToggleState.removeObservers(viewLifecycleOwner)
        model.legIntToggleState.removeObservers(viewLifecycleOwner)
        // postValue applies the null later on the main thread, not immediately.
        model.selectedCategoryData.postValue(null)

        // Cleanup binding
        binding?.listView?.apply {
            // The list's adapter and layout manager are detached before the binding is dropped.
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    /**
     * Refresh footer description
     */
    private fun updateFooterVisibility() {
        // After onDestroyView the binding is null and this becomes a no-op.
        val binding = binding ?: return
        // The description is hidden only when the model reports every purpose of the selected
        // category as consented; a null selection is passed as is.
        if (model.areAllCategoryPurposesConsented(model.selectedCategoryData.value)) {
            binding.footerView.hideDescription()
        } else {
            binding.footerView.showDescription()
        }
    }

    /**
     * Toggle listener callbacks
     */
    private val toggleListener = object : PurposeListScreen.ItemCallbacks {
        override fun onItemClicked(itemType: PreferenceTypeItem.ItemType, itemId: String) {
            // Purpose rows open the purpose detail sheet when the id resolves, and an unknown id
            // does nothing; Category rows are only logged, and any other type throws.
            when (itemType) {
                PreferenceTypeItem.ItemType.Purpose -> {
                    model.findPurposeById(itemId)?.let { item ->
                        PurposeDetailFragment.show(parentFragmentManager, purpose = item)
                    }
                }
                PreferenceTypeItem.ItemType.Category -> {
                    Log.e("A Purpose Category should not contain other categories.")
                }
                else -> throw Throwable("Invalid type ($itemType)")
            }
        }

        override fun onExpand() {
            // No-op
        }

        override fun onCollapse() {
            // No-op
        }

        override fun onCategoryToggled(state: DidomiToggle.State) {
            val category = category ?: throw Throwable("Category is invalid")
            // After the model updates every purpose of the category, the whole list is rebuilt
            // from getCategoryItems with expanded = true rather than patched row by row.
            model.onCategoryToggled(category, state)

            // Update purpose items and footer
            (binding?.listView?.adapter as? PurposeListScreen)?.updateItems(
                purposeItems = model.getCategoryItems(category, expanded = true)
            )
            updateFooterVisibility()
        }

        override fun onPurposeToggled(itemType: PreferenceTypeItem.ItemType, itemId: String, state: DidomiToggle.State) {
            val category = category ?: throw Throwable("Category is invalid")
            // Any item type marks the purpose as selected, but only Purpose rows update the model
            // and the row; the footer is refreshed even when the id is not found.
            model.findPurposeById(itemId)?.let { purpose ->
                model.selectPurpose(purpose)
                if (itemType == PreferenceTypeItem.ItemType.Purpose) {
                    model.updatePurposeState(purpose, state)
                    // Update purpose item
                    (binding?.listView?.adapter as? PurposeListScreen)
                        ?.updatePurposeItem(
                            purposeId = itemId,
                            state = state,
                            categoryState = model.getCategoryToggleStateFor(category),
                            expandEnabled = true
                        )
                }
            }
            // Update footer
            updateFooterVisibility()
        }

        override fun onDataProcessingClicked(dataProcessing: ConsentItem) {
            // Uses the activity's fragment manager, unlike the purpose detail sheet, which uses
            // parentFragmentManager.
            AdditionalDataProcessingDetailFragment.show(requireActivity().supportFragmentManager, dataProcessing)
        }
    }

    /**
     * Callback when the purpose toggle state is changed
     */
    private fun onPurposeChanged(purpose: InternalPurpose, state: DidomiToggle.State) {
        // Update category and corresponding purposes visually
        val category = category as PurposeCategory
        // The category toggle state is recomputed from the model so the row update carries both
        // the purpose's new state and the resulting category state.
        val categoryState = model.getCategoryToggleStateFor(category)
        (binding?.listView?.adapter as? PurposeListScreen)?.updatePurposeItem(
            purposeId = purpose.id,
            state = state,
            categoryState = categoryState
        )
        updateFooterVisibility()
    }

    /**
     * Callback when the legitimate interest toggle state is changed
     */
    private fun onLegitimateInterestChanged(purpose: InternalPurpose, state: DidomiToggle.State) {
        // Update category and corresponding purposes visually
        val category = category as PurposeCategory
        // Same path as the consent callback, with the legitimate-interest state given as the row
        // state.
        val categoryState = model.getCategoryToggleStateFor(category)
        (binding?.listView?.adapter as? PurposeListScreen)?.updatePurposeItem(
            purposeId = purpose.id,
            state = state,
            categoryState = categoryState
        )
        updateFooterVisibility()
    }

    /**
     * Only restores and refreshes; callers dismiss when needed, and onCancel needs no dismiss
     * because the dialog is already closing.
     */
    private fun rejectAll() {
        // Restore snapshot
        model.restoreSnapshot()

        updateFooterVisibility()
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun onRejectClicked(view: View?) {
        rejectAll()
        dismiss()
    }

    private fun onApplyClicked(category: PurposeCategory, button: Button, view: View) {
        // The category's state is committed to the model before the sheet closes.
        model.selectCategoryState(category)

        // Posting on the button runs the dismissal after the click handler returns.
        button.post {
            dismissDialog()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "PurposeCategoryFragment"
        private const val FORMATTED_CATEGORY_KEY = "purpose_category"

        /**
         * Method to show the fragment
         */
        fun show(fragmentManager: FragmentManager, category: PurposeCategory) {
            // Only one sheet under FRAGMENT_TAG can exist; a second call while it is present logs
            // a warning and does nothing.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                val purposeDetailFragment = CategoryDetailsSheet()
                purposeDetailFragment.arguments = Bundle().apply {
                    putParcelable(FORMATTED_CATEGORY_KEY, category)
                }
                purposeDetailFragment.show(fragmentManager, FRAGMENT_TAG)
            } else {
                Log.w("Fragment with tag '$FRAGMENT_TAG' is already present")
            }
        }
    }
}

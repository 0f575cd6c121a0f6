/*
 * Bottom-sheet screen for one purpose category: show passes the category as a Parcelable argument,
 * and a view model scoped to the activity supplies rows, toggle states and labels. onViewCreated
 * selects the category, builds the header, list, footer and divider, observes purpose consent and
 * legitimate-interest state, and then saves a snapshot of the current choices. Toggle callbacks
 * from the list adapter go to the view model, then refresh the adapter rows and the footer mode
 * through updateButtons. The close button and a cancel both restore that snapshot, and the save
 * button commits the category state before dismissing; dismiss and onDestroyView touch the view
 * model only when the SDK is initialized.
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
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.mobile.PurposesFooterView
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.view.mobile.HeaderView

internal class PurposeCategoryFragment : BaseBottomSheetFragment() {
    /**
     * Holds the view binding between onCreateView and onDestroyView and is null outside that
     * window, so every use except the return in onCreateView goes through safe calls.
     */
    private var binding: PurposesCategoryFragmentBinding? = null

    @Inject
    override lateinit var themeProvider: ThemeStyleProvider
    /**
     * Scoped to the activity's ViewModelStore, so the instance outlives this fragment and is the
     * same one any other fragment gets when it asks that store for this class.
     */
    private val viewModelLazy: Lazy<PurposeCategoryFragmentViewModel> =
        ViewModelLazy(
            PurposeCategoryFragmentViewModel::class,
            { requireActivity().viewModelStore },
            { ViewModelFactory.instance },
            { CreationExtras.Empty }
        )

    private val viewModel: PurposeCategoryFragmentViewModel
        get() = viewModelLazy.value

    /**
     * Collects the view model's uiProvider flow; it is started at the end of onViewCreated and
     * cancelled in onDestroyView.
     */
    private val bindings = FragmentStateCollector()

    private val category: PurposeCategory?
        get() = categoryLazy.value

    /**
     * Reads the category from the arguments only once. Android 13 (TIRAMISU) and above use the
     * type-safe getParcelable overload, and older versions use the deprecated one. The value is
     * null when the arguments or the key are missing, and callers turn that into a thrown
     * Throwable.
     */
    private val categoryLazy: Lazy<PurposeCategory?> = lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(PURPOSE_CATEGORY_NAME, PurposeCategory::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<PurposeCategory>(PURPOSE_CATEGORY_NAME)
            }
        }
    }

    private val listener = object : PurposeListAdapter.Callback {
        // For a category-level toggle, the view model applies the state first, then the rows are
        // rebuilt and pushed to the adapter so every purpose row shows the new category state.
        override fun onCategoryToggle(state: DidomiToggle.State) {
            val category = category ?: throw Throwable("Category is invalid")

            viewModel.onCategoryToggleClicked(category, state)

            val adapter = binding?.listView?.adapter as? PurposeListAdapter
            adapter?.updateItems(viewModel.buildCategoryRowsWithToggle(category, true))

            updateButtons()
        }

        override fun onItemToggle(type: PurposeListItem.ItemType, id: String, state: DidomiToggle.State) {
            val category = category ?: throw Throwable("Category is invalid")
            // An unknown id skips the selection and the state change, but the footer is still
            // refreshed below.
            val selected: InternalPurpose? = viewModel.findPurposeById(id)

            if (selected != null) {
                viewModel.selectPurpose(selected)

                // Only purpose rows change consent state; other item types only update the view
                // model's selected purpose.
                if (type == PurposeListItem.ItemType.Purpose) {
                    viewModel.onPurposeStateChanged(selected, state)
                    (binding?.listView?.adapter as? PurposeListAdapter)?.updatePurposeConsent(
                        id,
                        state,
                        viewModel.getCategoryState(category),
                        true
                    )
                }
            }

            updateButtons()
        }

        override fun onItemClicked(type: PurposeListItem.ItemType, id: String) {
            when (type) {
                // Nested categories are only logged, because this screen lists purposes. Any type
                // other than Category or Purpose throws.
                PurposeListItem.ItemType.Category -> Log.e("A Purpose Category should not contain other categories.")
                PurposeListItem.ItemType.Purpose -> {
                    val selected: InternalPurpose = viewModel.findPurposeById(id) ?: return
                    PurposeDetailFragment.show(parentFragmentManager, selected)
                }
                else -> throw Throwable("Invalid type ($type)")
            }
        }

        override fun onCategoryListCleared() {
            // Not needed on this screen
        }

        override fun onCategoryListRefreshed() {
            // Not needed on this screen
        }

        // The data processing detail opens in the activity's fragment manager, while purpose
        // details use parentFragmentManager.
        override fun onDataProcessingClicked(dataProcessing: AdditionalDataProcessing) {
            AdditionalDataProcessingDetailFragment.show(
                requireActivity().supportFragmentManager,
                dataProcessing
            )
        }
    }

    override fun isBottomSheetEnabled(): Boolean {
        // This is false when injection did not happen in onAttach, because themeProvider is then
        // still uninitialized.
        return this::themeProvider.isInitialized
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. When no component is returned, inject is skipped
        // and themeProvider stays uninitialized.
        getComponentOrDismiss(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The dialog cannot be cancelled by back press or an outside touch while
            // isVendorsDisabledEnabled returns true.
            setCancelable(!viewModel.isVendorsDisabledEnabled())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurposesCategoryFragmentBinding.inflate(inflater, container, false)
        // This is non-null because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!DidomiState.isInitialized()) {
            // If SDK not initialized, no point in going further
            Log.w("Didomi SDK is not initialized, dismiss PurposeCategoryFragment")
            dismiss()
            return
        }

        // A missing category argument crashes the screen instead of showing an empty list.
        val category = category ?: throw Throwable("Category is invalid")

        viewModel.selectCategory(category)

        binding?.apply {
            closeButton.let { button ->
                button.setOnClickListener { onCloseClicked() }
                AccessibilityUtils.applyAccessibility(
                    button,
                    accessibility = viewModel.buildBackToPurposesAction()
                )
                ImageViewUtils.applyTint(
                    button,
                    themeProvider.brightColorValue
                )
            }

            setupHeaderView(headerPurposesCategory, category)
            setupResultList(listView, headerPurposesCategory, category)
            setupFooterView(footerView, category)
            setupDivider(dividerView, category)
        }

        // Consent-state changes are applied only to the currently selected purpose, only when its
        // consent is not essential, and only for non-null states.
        viewModel.purposeStateLiveData.observe(viewLifecycleOwner) {
            viewModel.selectedPurposeLiveData.value?.let { purpose ->
                if (viewModel.isConsentNotEssential(purpose)) {
                    it?.let { state ->
                        refreshPurposeState(purpose, state)
                    }
                }
            }
        }

        // Works the same way for legitimate-interest state, gated by isLegIntNotEssential.
        viewModel.purposeLegIntStateLiveData.observe(viewLifecycleOwner) {
            viewModel.selectedPurposeLiveData.value?.let { purpose ->
                if (viewModel.isLegIntNotEssential(purpose)) {
                    it?.let { state ->
                        refreshPurposeToggle(purpose, state)
                    }
                }
            }
        }

        // The snapshot is taken after setup and before any user change, so resetConsent can
        // restore the choices that were present when the screen opened.
        viewModel.saveSnapshot()

        updateButtons()

        bindings.collectSecondStateFlow(this, viewModel.uiProvider)
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel (back press or outside touch) reverts changes the same way the close button
        // does.
        dialog.also { super.onCancel(it) }
        resetConsent()
    }

    override fun dismiss() {
        super.dismiss()
        // Uses the same guard as onViewCreated, so the dismiss that the guard itself triggers does
        // not touch the view model.
        if (DidomiState.isInitialized()) {
            viewModel.resetSelections()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancel state collection job
        bindings.cancelCollection()

        if (DidomiState.isInitialized()) {
            viewModel.apply {
                logoProvider.stopObserving(viewLifecycleOwner)
                purposeStateLiveData.removeObservers(viewLifecycleOwner)
                purposeLegIntStateLiveData.removeObservers(viewLifecycleOwner)
                // postValue clears the selected category asynchronously on the main thread, so
                // code that reads it immediately afterwards can still see the old category.
                selectedCategoryLiveData.postValue(null)
            }
        }

        binding?.listView?.let {
            // Detach the adapter and layout manager to prevent leaks
            it.adapter = null
            it.layoutManager = null
        }

        // Released so the destroyed view hierarchy is not kept while the fragment instance lives
        // on.
        binding = null
    }

    private fun updateButtons() {
        binding?.apply {
            // The footer shows save mode when the view model reports the selected category as
            // fully selected, and description mode otherwise. It runs after every toggle, state
            // refresh and snapshot restore.
            if (viewModel.isCategoryFullySelected(viewModel.selectedCategoryLiveData.value)) {
                footerView.showSaveMode()
            } else {
                footerView.showDescriptionMode()
            }
        }
    }

    private fun setupHeaderView(header: HeaderView, category: PurposeCategory) {
        // In single-vendor view the header shows the category name. Otherwise it shows the logo
        // observed through viewLifecycleOwner, which onDestroyView stops observing.
        if (viewModel.isSingleVendorView()) {
            header.setTitle(viewModel.getCategoryName(category), theme = themeProvider.spacingHelper)
        } else {
            // Header (logo)
            header.setLogo(
                logoProvider = viewModel.logoProvider,
                viewLifecycleOwner = viewLifecycleOwner,
                policyUrlText = viewModel.privacyPolicyUrlText,
                theme = themeProvider.spacingHelper
            )
        }
        header.refresh()
    }

    private fun setupResultList(
        listView: RecyclerView,
        headerView: HeaderView,
        category: PurposeCategory
    ) {
        val vendors = viewModel.buildCategoryRows(category)

        // Use the adapter to display the category rows
        listView.adapter = PurposeListAdapter(vendors, themeProvider, listener)
        listView.layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)

        // Add divider
        listView.addItemDecoration(
            PurposeListItemDecoration(
                listView.context,
                themeProvider,
                viewModel.isCategoryOptional(category)
            )
        )

        // The selection delegate gets the number of rows that CollectionUtils.countInstances
        // reports for PurposeDisplayItem.
        RecyclerAccessibilityUtils.installSelectionDelegate(
            listView,
            CollectionUtils.countInstances(
                vendors,
                PurposeDisplayItem::class.java
            ),
        )

        RecyclerAccessibilityUtils.installScrollToTopDelegate(
            listView,
            headerView
        )
    }

    private fun setupFooterView(footer: PurposesFooterView, category: PurposeCategory) {
        footer.descriptionText = viewModel.getDisabledSaveDescription()

        // saveButton is nullable, so a footer without one gets no click handler, accessibility
        // action, theme or label.
        footer.saveButton?.let { button ->
            button.setOnClickListener {
                // The button is passed along so that the dismiss can be posted on it after the
                // category is saved.
                onApplyClicked(category, button)
            }
            AccessibilityUtils.applyAccessibility(button, viewModel.buildSaveVendorAction())
            TextThemeApplier.applyTheme(button, themeProvider.spacingHelper.getButtonTheme())
            button.text = viewModel.getSaveLabel()
        }

        // The logo tint is null when isEligibleForConsent(false) is true. For any other result the
        // theme's logo color is applied.
        val logoColor = when (viewModel.isEligibleForConsent(false)) {
            true -> null
            else -> themeProvider.logoColorValue
        }
        footer.applyState(
            isButtonEnabled = true,
            isButtonVisible = true,
            shouldHideButtonWhenItIsNotEnough = false,
            logoColor = logoColor,
            theme = themeProvider.spacingHelper
        )
    }

    private fun setupDivider(divider: View, category: PurposeCategory) {
        // Hide the divider when the category is essential only
        ViewUtils.applyThemeBackground(divider, themeProvider)
        divider.visibility = if (viewModel.isCategoryEssentialOnly(category)) View.GONE else View.VISIBLE
    }

    private fun refreshPurposeState(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // The cast throws if the category argument is missing, but onViewCreated has already
        // thrown in that case before these observers are registered.
        val vendorState = viewModel.getCategoryState(category as PurposeCategory)
        val adapter = (binding?.listView?.adapter as? PurposeListAdapter)
        // Called without the trailing true that onItemToggle passes for the same update.
        adapter?.updatePurposeConsent(purpose.id, state, vendorState)
        updateButtons()
    }

    private fun refreshPurposeToggle(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // The body matches refreshPurposeState; only the observer that calls it differs
        // (legitimate-interest rather than consent state).
        val vendorState = viewModel.getCategoryState(category as PurposeCategory)
        val adapter = (binding?.listView?.adapter as? PurposeListAdapter)
        adapter?.updatePurposeConsent(purpose.id, state, vendorState)
        updateButtons()
    }

    private fun resetConsent() {
        // Undoes the changes made since saveSnapshot in onViewCreated.
        viewModel.restoreSnapshot()

        // Reset the save button according to the new consent
        updateButtons()
    }

    private fun onCloseClicked() {
        resetConsent()

        // Close dialog
        dismiss()
    }

    private fun onApplyClicked(category: PurposeCategory, saveButton: Button) {
        // Commits the category choices through the view model before the sheet closes.
        viewModel.selectCategoryState(category)

        // The dismiss is posted to the button's message queue, so it runs after the current click
        // handling finishes rather than inside it.
        saveButton.post { dismiss() }
    }

    companion object {
        /**
         * Displays the fragment for the given category, unless it is already displayed.
         *
         * @param fragmentManager the [FragmentManager] used to display the fragment
         * @param category the selected [PurposeCategory]
         */
        fun show(fragmentManager: FragmentManager, category: PurposeCategory) {
            // Avoid opening the fragment twice
            fragmentManager.findFragmentByTag(PURPOSE_CATEGORY_FRAGMENT_TAG)
                ?.let {
                    // A second call while a fragment with this tag is registered returns here, so
                    // only one sheet is opened.
                    Log.w("Fragment with tag '$PURPOSE_CATEGORY_FRAGMENT_TAG' is already present")
                    return
                }

            PurposeCategoryFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one categoryLazy reads back.
                    putParcelable(PURPOSE_CATEGORY_NAME, category)
                }
            }.show(fragmentManager, PURPOSE_CATEGORY_FRAGMENT_TAG)
        }

        /**
         * The same tag is used both to detect an existing instance and to add the new one.
         */
        private const val PURPOSE_CATEGORY_FRAGMENT_TAG = "PurposeCategoryFragment"
        private const val PURPOSE_CATEGORY_NAME = "purpose_category"
    }
}

/*
 * Shows the purposes and categories screen as a bottom-sheet dialog, sends each toggle, click and
 * bulk action to the injected DidomiViewModel, and redraws rows and footer buttons from the
 * model's state afterwards. Fields are injected in onAttach. onCreateDialog sets cancelability and
 * can open the vendors screen at once. onCreateView inflates the binding and can keep it hidden.
 * onViewCreated wires the list adapter, footer buttons and LiveData observers. Toggle, observer
 * and scroll paths all end in updateBulkButtonVisibility, which chooses one of three footer
 * layouts. The binding exists only between onCreateView and onDestroyView, so every callback reads
 * it through binding?. The companion's showIn uses a fixed tag so that only one instance is shown
 * at a time.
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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class PurposesBottomSheetFragment : BaseBottomSheetDialogFragment() {

    @Inject
    lateinit var model: DidomiViewModel

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var navigationManager: NavigationManager

    /**
     * Set in onCreateView and cleared in onDestroyView; closures and observers that run after the
     * view is gone find null and do nothing.
     */
    private var binding: PurposesBinding? = null

    /**
     * Reads the "OPEN_SUBSCREEN" argument written by showIn. API 33 and later use the typed
     * getSerializable, older versions cast the untyped value. The value is null when no argument
     * was passed.
     */
    private val subScreenType: VendorListMode? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("OPEN_SUBSCREEN", VendorListMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.get("OPEN_SUBSCREEN") as VendorListMode?
        }
    }

    /**
     * Started in onViewCreated through observeSecondUiState and cancelled in onDestroyView.
     */
    private val eventTracker = BottomSheetHelper()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so model, themeProvider and navigationManager are
        // set before onCreateDialog and the view callbacks read them.
        injectorOf()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet cannot be cancelled when the model reports legitimate-interest-only mode;
            // onViewCreated can also clear cancelability for a second reason.
            setCancelable(!model.isLegIntOnly())
            // The null check limits this to first creation, so rebuilding the dialog from saved
            // state does not open the vendors screen again.
            if (savedInstanceState == null && subScreenType == VendorListMode.Vendors) {
                // Open the vendors sub-screen directly when it was requested
                navigationManager.showUserInfo(parentFragmentManager)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = PurposesBinding.inflate(inflater, container, false)
        binding = localBinding

        val view = localBinding.root

        // Any requested sub-screen hides the sheet, although onCreateDialog opens one only for
        // Vendors; onViewCreated shows the view again after 300 ms in either case.
        if (savedInstanceState == null && subScreenType != null) {
            // Keep the sheet hidden while a sub-screen is opened; it is shown again after a delay
            view.visibility = View.GONE
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.prepareState()
        model.notifyAlternateScreen()
        model.restoreVendorConsent()
        model.getPurposesSorted()

        binding?.run {
            // Close button
            val closeButton = closeButton
            // Fixed by the lazy closeButtonEnabled at its first read here, so later model changes
            // do not add or remove the button.
            if (shouldShowCloseButton()) {
                closeButton.applyAccessibility(model.getClosePurposeAction())
                closeButton.applyColorFilter(themeProvider.getContrastColor())
                closeButton.setOnClickListener {
                    // Closing completes through the model's onSaveCompleted instead of dismissing
                    // the dialog here.
                    model.onSaveCompleted()
                }
            } else {
                closeButton.visibility = View.GONE
            }

            // Header
            val headerView = headerPurposes
            headerView.showLogo(
                model.getLogoProvider(),
                viewLifecycleOwner,
                model.getPartnersLabel(),
                model.getConsentManagementLabel()
            )
            // The header padding changes only when the close button is present beside it.
            if (shouldShowCloseButton()) {
                headerView.updatePadding()
            }

            // Divider
            val divider = viewPurposesBottomDivider
            divider.setBottomDividerColor(themeProvider)

            // List
            val list = listView
            // Built once and also used below for the accessibility item count.
            val items = model.buildPurposesItems()
            val adapter = PurposeAdapter(
                items,
                themeProvider,
                object : PurposeAdapter.PurposeToggleListener {

                    override fun onItemToggle(
                        type: ItemData.PurposeTypeKind,
                        id: String,
                        newState: DidomiToggle.State
                    ) {
                        // The purpose lookup runs for every kind. A Purpose row writes its new
                        // state, then the row is redrawn with the model's bulk state so the bulk
                        // toggle row stays in step.
                        val purpose = model.findPurposeById(id)
                        if (purpose != null) {
                            model.selectPurpose(purpose)
                            if (type == ItemData.PurposeTypeKind.Purpose) {
                                model.updatePurposeState(purpose, newState)
                                val adapter = binding?.listView?.adapter as? PurposeAdapter
                                adapter?.refreshItem(
                                    id,
                                    newState,
                                    model.getBulkToggleState(),
                                    enabled = true
                                )
                            }
                        }

                        // Runs on its own, after the purpose branch: the category's new toggle
                        // state is read back from the model, not taken from newState.
                        if (type == ItemData.PurposeTypeKind.Category) {
                            val category = model.findCategoryById(id)
                            if (category != null) {
                                model.onCategoryToggled(category, newState)
                                val toggleState = model.getCategoryToggleStateFor(category)
                                val adapter = binding?.listView?.adapter as? PurposeAdapter
                                adapter?.updateItemState(
                                    id,
                                    toggleState,
                                    model.getBulkToggleState(),
                                    enabled = true
                                )
                            }
                        }
                        // Runs even when neither lookup found the id, so the footer always matches
                        // the model after a toggle.
                        updateBulkButtonVisibility()
                    }

                    // Kinds other than Purpose and Category throw, so only those two may send
                    // clicks.
                    override fun onItemClick(type: ItemData.PurposeTypeKind, id: String) {
                        when (type) {
                            ItemData.PurposeTypeKind.Purpose -> {
                                model.findPurposeById(id)?.let { purpose ->
                                    PurposeDetailFragment.show(parentFragmentManager, purpose)
                                }
                            }

                            ItemData.PurposeTypeKind.Category -> {
                                model.findCategoryById(id)?.let { category ->
                                    CategoryDetailsSheet.show(parentFragmentManager, category)
                                }
                            }

                            else -> throw Throwable("Invalid type ($type)")
                        }
                    }

                    // Uses the activity's fragment manager, while the purpose and category details
                    // open on parentFragmentManager.
                    override fun onDataProcessingClick(dataProcessing: DataProcessing) {
                        AdditionalDataProcessingDetailFragment.show(
                            requireActivity().supportFragmentManager,
                            dataProcessing
                        )
                    }

                    override fun onVendorsClick() {
                        model.triggerEvent(PreferencesClickViewVendorsEvent())
                        navigationManager.showUserInfo(parentFragmentManager)
                    }

                    override fun onDetailsClick() {
                        navigationManager.showDetailsDialog(parentFragmentManager)
                    }

                    // The model is updated first, then the whole list is replaced with items
                    // rebuilt with the bulk row, instead of refreshing rows one at a time.
                    override fun onBulkToggle(newState: DidomiToggle.State) {
                        model.onAllPurposesToggled(newState)
                        (binding?.listView?.adapter as? PurposeAdapter)?.apply {
                            submitItems(model.buildPurposesItemsWithBulk(true))
                        }
                        updateBulkButtonVisibility()
                    }
                }
            )
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
            list.addItemDecoration(
                DividerItemDecoration(
                    list.context,
                    themeProvider,
                    hasTopDivider = model.shouldShowTopDivider()
                )
            )
            // scrollListener is declared further down, but property initializers run when the
            // fragment is constructed, so it is set before this call.
            list.addOnScrollListener(scrollListener)

            // Add horizontal padding when the screen is wider than the max content width
            list.resources.getDimensionPixelSize(R.dimen.didomi_content_max_width).apply {
                val screenSize = list.resources.displayMetrics.widthPixels
                // For example, a 1200 px screen with an 800 px max width gets 200 px of padding on
                // each side plus the dimen bottom padding; screens at or below the max width keep
                // their padding.
                if (screenSize > this) {
                    val padding = (screenSize - this) / 2
                    list.setPadding(
                        padding,
                        0,
                        padding,
                        list.resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom)
                    )
                }
            }

            // Only PurposeDisplayItem entries count for the accessibility collection size, so
            // other item types in the list are left out.
            list.setCollectionItemCount(items.countInstancesOf(PurposeDisplayItem::class.java))
            // Sets the accessibility traversal order between the list and the header.
            list.setTraversalBefore(headerView)

            // Footer
            val footerView = footerView
            footerView.setDescriptionText(model.getDisabledSaveDescription())

            val saveButton = footerView.getSaveButton()
            // The footer getters return nullable buttons, and each block is skipped when its
            // button is absent.
            saveButton?.run {

                applyTheme(themeProvider.getDialogStyleHelper().getPrimaryButtonStyle())
                applyAccessibility(model.getSaveDataProcessingAction())
                setOnClickListener {
                    model.saveChoices()
                }
                text = model.getVendorsDisplayLabel()
            }

            val agreeToAllButton = footerView.getAgreeToAllButton()
            agreeToAllButton?.run {

                applyTheme(themeProvider.getDialogStyleHelper().getPrimaryButtonStyle())
                setOnClickListener {
                    model.agreeToAll()
                }
                text = model.getAgreeToAllLabel()
                setAccessibilityState(
                    text.toString(),
                    model.getAcceptDataProcessingLabel()
                )
            }

            val disagreeToAllButton = footerView.getDisagreeToAllButton()
            disagreeToAllButton?.run {

                applyTheme(themeProvider.getDialogStyleHelper().getSecondaryButtonStyle())
                setOnClickListener {
                    model.disagreeToAll()
                }
                text = model.getDisagreeToAllLabel()
                setAccessibilityState(
                    text.toString(),
                    model.getRefuseDataProcessingLabel()
                )
            }

            val logoImage = footerView.getLogoImage()
            logoImage?.let {
                // The footer logo is hidden whenever bulk is enabled for this screen.
                logoImage.visibility = if (model.isBulkEnabledForScreen(true)) View.GONE else View.VISIBLE
            }

            scrollIndicator.setTextColor(themeProvider.getContrastColor())
            scrollIndicator.text = model.getDisableButtonsLabel()

            // The emitted value is ignored: the selected purpose is read back from the model and
            // its row is redrawn from the model's state.
            model.getConsentToggleState().observe(viewLifecycleOwner) {
                model.getSelectedPurposeData().value?.let {
                    updatePurposeToggle(it)
                }
            }

            // A legitimate-interest change redraws the row only when isLegIntNotEssential holds
            // for the selected purpose.
            model.getLegIntToggleState().observe(viewLifecycleOwner) {
                model.getSelectedPurposeData().value?.let {
                    if (model.isLegIntNotEssential(it)) {
                        refreshPurposeRow(it)
                    }
                }
            }

            // Additional observer for category toggles (separate from purpose toggles)
            model.getCategoryToggleState().observe(viewLifecycleOwner) {
                // Same pattern as the purpose observers, applied to the selected category's row.
                model.getSelectedCategoryData().value?.let {
                    updateCategoryToggle(it)
                }
            }
        }

        // A second way to lock the sheet, alongside the legitimate-interest-only check in
        // onCreateDialog.
        if (!shouldShowCloseButton()) {
            isCancelable = false
        }
        // Posted so the list has been laid out before the layout manager is asked for its last
        // visible position.
        view.post {
            updateScrollPosition()
        }
        // Pairs with the hide in onCreateView: the sheet appears 300 ms after the view is set up.
        if (view.visibility != View.VISIBLE) {
            view.postDelayed(
                { view.visibility = View.VISIBLE },
                300L
            )
        }
        eventTracker.observeSecondUiState(this, model.getUiProvider())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled, for example by back press or an outside touch, and
        // reports the dismissal to the model.
        model.onDismissed()
    }

    /**
     * Example: 10 items with item 9 as the last visible one gives 9 == 9, so the list counts as
     * scrolled to the bottom. If neither a layout manager nor an adapter is set, both sides are
     * null and compare equal.
     */
    private fun updateScrollPosition() {
        binding?.listView?.let { list ->
            val lastVisiblePosition = (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
            val totalCount = list.adapter?.itemCount?.minus(1)
            val isCompletelyScrolled = lastVisiblePosition == totalCount
            model.setListScrolledToBottom(isCompletelyScrolled)
            updateBulkButtonVisibility()
        }
    }

    /**
     * Updates the scroll indicator and the footer buttons according to the current model state
     */
    private fun updateBulkButtonVisibility() {
        updateHeaderVisibility()
        // Order matters: bulk action enabled shows the allowed layout; otherwise a
        // legitimate-interest-only bulk collapses the footer; otherwise no selected purposes
        // expands it, and any selection shows the allowed layout.
        if (model.isBulkActionEnabled()) {
            showFooterAllowed()
        } else if (model.isLegIntOnlyPurposeBulk()) {
            showFooterCollapsed()
        } else {
            if (model.areNoPurposesSelected()) {
                showFooterExpanded()
            } else {
                showFooterAllowed()
            }
        }
    }

    /**
     * Differs from showFooterExpanded only in isScrolling.
     */
    private fun showFooterCollapsed() {
        binding?.footerView?.updateButtons(
            allowAgreeToAll = model.isAllPurposesDisabled(),
            allowSave = model.isSaveEnabled(),
            allowManageCurrentItem = true,
            isScrolling = false
        )
    }

    private fun showFooterExpanded() {
        binding?.footerView?.updateButtons(
            allowAgreeToAll = model.isAllPurposesDisabled(),
            allowSave = model.isSaveEnabled(),
            allowManageCurrentItem = true,
            isScrolling = true
        )
    }

    /**
     * Agree-to-all is always allowed here, and isScrolling is the inverse of category bulk.
     */
    private fun showFooterAllowed() {
        binding?.footerView?.updateButtons(
            allowAgreeToAll = true,
            allowSave = model.isSaveEnabled(),
            allowManageCurrentItem = model.isAllPurposesDisabled(),
            isScrolling = !model.isCategoryBulkEnabled(),
        )
    }

    private fun updateHeaderVisibility() {
        // With bulk consent and some legitimate interest enabled, the indicator fades out over
        // 1000 ms unless the bulk is legitimate-interest-only, in which case it is left as is; in
        // every other case it is hidden at once.
        if (model.isBulkConsentEnabled() && model.isLegIntSomeEnabled()) {
            if (!model.isLegIntOnlyPurposeBulk()) {
                binding?.scrollIndicator?.fadeOut(1000L)
            }
        } else {
            binding?.scrollIndicator?.let { it.visibility = View.GONE }
        }
    }

    /**
     * Evaluated at its first use in onViewCreated and never recomputed.
     */
    private val closeButtonEnabled: Boolean by lazy {
        model.isSaveDisabled()
    }

    private fun shouldShowCloseButton(): Boolean {
        return closeButtonEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        eventTracker.cancelCollection()

        // Observers are removed explicitly, in addition to the lifecycle binding of
        // viewLifecycleOwner.
        model.getConsentToggleState().removeObservers(viewLifecycleOwner)
        model.getLegIntToggleState().removeObservers(viewLifecycleOwner)
        model.getCategoryToggleState().removeObservers(viewLifecycleOwner)
        model.getLogoProvider().removeLogoObservers(viewLifecycleOwner)

        // Detaches the adapter, layout manager and scroll listener so the RecyclerView no longer
        // references this fragment's callbacks after the view is destroyed.
        binding?.listView?.apply {
            adapter = null
            layoutManager = null
            removeOnScrollListener(scrollListener)
        }
        binding = null
    }

    private fun updatePurposeToggle(purpose: InternalPurpose) {
        val adapter = binding?.listView?.adapter as? PurposeAdapter
        // No enabled argument is passed here, unlike the toggle callback, so the adapter's default
        // applies.
        adapter?.refreshItem(
            purpose.id,
            model.getPurposeToggleState(purpose),
            model.getBulkToggleState(),
        )
        updateBulkButtonVisibility()
    }

    /**
     * Used by the legitimate-interest observer; it redraws the row from the model's current
     * purpose state and the bulk state.
     */
    private fun refreshPurposeRow(purpose: InternalPurpose) {
        val adapter = binding?.listView?.adapter as? PurposeAdapter
        adapter?.refreshItem(
            purpose.id,
            model.getPurposeToggleState(purpose),
            model.getBulkToggleState(),
        )
        updateBulkButtonVisibility()
    }

    private fun updateCategoryToggle(category: PurposeCategory) {
        val adapter = binding?.listView?.adapter as? PurposeAdapter
        // The category's state is recomputed by the model and not taken from the observed value.
        adapter?.updateItemState(category.id, model.getCategoryToggleStateFor(category), model.getBulkToggleState())
        updateBulkButtonVisibility()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Scroll position is re-checked only when category bulk is enabled and scrolling has
            // stopped; otherwise it is checked once, after the first layout.
            if (model.isCategoryBulkEnabled() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollPosition()
            }
        }
    }

    companion object PurposesFragmentLauncher {
        fun showIn(fragmentManager: FragmentManager, subScreenType: VendorListMode) {
            // The tag guard stops a second sheet from opening while one is present; a repeat call
            // only logs a warning.
            if (fragmentManager.findFragmentByTag("PurposesFragment") == null) {
                PurposesBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("OPEN_SUBSCREEN", subScreenType)
                    }
                }.show(fragmentManager, "PurposesFragment")
            } else {
                Log.w("Fragment with tag 'PurposesFragment' is already present")
            }
        }
    }

}

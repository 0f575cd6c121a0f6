/*
 * Shows a bottom sheet that lists purposes and purpose categories, with a footer of save,
 * agree-to-all and disagree-to-all buttons, all driven by PreferencesViewModel. Toggles and clicks
 * from the list adapter go to the view model first. The fragment then pushes the new row states
 * back into the adapter and recomputes the header and footer through updateViews. LiveData
 * observers run the same refresh when the view model's selected purpose or category changes state.
 * binding exists only between onCreateView and onDestroyView, which is why every view access is
 * null-safe.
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
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A class that is responsible of displaying a Bottom Sheet modal with the list of purposes and purpose categories
 */
@Suppress("TooManyFunctions")
@StabilityInferred(parameters = 0)
internal class PurposesFragment : BaseBottomSheetFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but is cleared
     * when the fragment is destroyed for good.
     */
    private val viewModel: PreferencesViewModel by viewModels()

    /**
     * Set by component()?.inject in onAttach; isBottomSheetEnabled reports whether that injection
     * has happened.
     */
    @Inject
    override lateinit var themeProvider: ThemeStyleProvider

    @Inject
    lateinit var navigationManager: NoticeController

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that fire after the view is
     * gone find null and do nothing.
     */
    private var binding: PurposesFragmentBinding? = null

    /**
     * Read once from the arguments that show() writes; null when there is no such argument.
     */
    private val subScreenType: VendorFilter? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and above use the typed getSerializable overload.
            arguments?.getSerializable(SCREEN_TYPE_SHARED_KEY, VendorFilter::class.java)
        } else {
            // Older versions use the deprecated untyped lookup and cast the result.
            @Suppress("DEPRECATION")
            arguments?.get(SCREEN_TYPE_SHARED_KEY) as VendorFilter?
        }
    }

    /**
     * Started at the end of onViewCreated and cancelled in onDestroyView.
     */
    private val viewLifecycleHelper = FragmentStateCollector()

    /**
     * Lazy, so the view model is queried on first use and the answer is then fixed for this
     * instance; it decides the close button, header accessibility and cancelability.
     */
    private val shouldShowFooter by lazy {
        viewModel.canShowConsentStatus()
    }

    /**
     * null when the view model reports consent eligibility, otherwise the theme's logoColorValue;
     * passed unchanged to every footer applyState call.
     */
    private val lastVisibleItemPosition: Int? by lazy {
        if (viewModel.isEligibleForConsent(true)) null else themeProvider.logoColorValue
    }

    private val footerTheme by lazy {
        themeProvider.spacingHelper
    }

    private val purposeToggleListener = object : PurposeListAdapter2.PurposeListCallback {
        // A global toggle changes every purpose row, so the whole item list is rebuilt with
        // animation instead of patching rows one by one.
        override fun onAllPurposesToggled(state: DidomiToggle.State) {
            viewModel.onAllPurposesToggleClicked(state)

            val adapter = binding?.listView?.adapter as? PurposeListAdapter2
            adapter?.updateItems(viewModel.buildAllPurposesItems(animate = true))

            updateViews()
        }

        // The purpose lookup runs for both row types, so a matching purpose is selected even for a
        // category row; only Purpose rows change consent through this path.
        override fun onItemToggled(type: ListItem.ItemType, id: String, state: DidomiToggle.State) {
            val purpose = viewModel.findPurposeById(id)
            purpose?.let { p ->
                viewModel.selectPurpose(p)

                if (type == ListItem.ItemType.Purpose) {
                    viewModel.onPurposeStateChanged(p, state)
                    val adapter = binding?.listView?.adapter as? PurposeListAdapter2
                    adapter?.updatePurposeConsent(id, state, viewModel.allPurposesToggleState, animate = true)
                }
            }

            // Category rows are updated with the category state the view model recomputes, not
            // with the raw toggle state, so the adapter shows what the view model derived.
            val categoryId = if (type == ListItem.ItemType.Category) id else null
            val category = categoryId?.let { viewModel.findCategoryById(id) }
            category?.let { c ->
                viewModel.onCategoryToggleClicked(c, state)

                val categoryToggleState = viewModel.getCategoryState(c)
                val adapter = binding?.listView?.adapter as? PurposeListAdapter2
                adapter?.updateCategoryConsent(id, categoryToggleState, viewModel.allPurposesToggleState, animate = true)
            }

            updateViews()
        }

        // Uses the activity's fragment manager, unlike the other detail screens, which use
        // parentFragmentManager.
        override fun onDataProcessingClicked(dataProcessing: AdditionalDataProcessing) {
            AdditionalDataProcessingDetailFragment.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        // An unknown id does nothing, because both lookups return null.
        override fun onItemClicked(type: ListItem.ItemType, id: String) {
            // Any row type other than Category or Purpose throws, so the adapter has to report
            // clicks only for those two types.
            when (type) {
                ListItem.ItemType.Category -> viewModel.findCategoryById(id)?.let { category ->
                    PurposeCategoryFragment.show(parentFragmentManager, category)
                }

                ListItem.ItemType.Purpose -> viewModel.findPurposeById(id)?.let { purpose ->
                    PurposeDetailFragment.show(parentFragmentManager, purpose)
                }

                else -> throw Throwable("Invalid type ($type)")
            }
        }

        override fun onViewVendorsClicked() {
            // The click event is sent before the vendor dialog opens.
            viewModel.sendEvent(PreferencesClickViewVendorsEvent())
            navigationManager.showInfoDialog(parentFragmentManager)
        }

        override fun onPurposesDialogClicked() {
            navigationManager.showPurposesDialog(parentFragmentManager)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acts only while a consent selection is pending and the list has stopped moving;
            // updateScrollState then rechecks whether the last row is visible.
            if (viewModel.isConsentSelectionPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollState()
            }
        }
    }

    override fun isBottomSheetEnabled(): Boolean {
        return ::themeProvider.isInitialized
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so themeProvider and navigationManager are set
        // before later lifecycle callbacks read them.
        component()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet cannot be dismissed by back or outside touch while
            // isVendorsDisabledEnabled is true.
            setCancelable(!viewModel.isVendorsDisabledEnabled)

            // Only on first creation, not on recreation from saved state, so the vendor dialog is
            // opened once.
            if (savedInstanceState == null && subScreenType == VendorFilter.Vendors) {
                // Open the vendor list
                navigationManager.showInfoDialog(parentFragmentManager)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val localBinding = PurposesFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }

        val view = localBinding.root

        // Hide the view at launch if we have requested one of the vendor screens
        if (savedInstanceState == null && subScreenType != null) {
            // Kept hidden while the requested vendor screen opens; onViewCreated makes it visible
            // again after 300 ms.
            view.isVisible = false
        }
        return view
    }

    @Suppress("LongMethod", "ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismisses and returns before any view model call when the SDK is not ready.
        if (!SdkStatus.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss PurposesFragment")
            dismiss()
            return
        }

        // Consent status, vendor changes and vendor consents are refreshed before any item or
        // footer is built from them.
        viewModel.updateConsentStatus()
        viewModel.notifyVendorsChanged()
        viewModel.syncVendorConsents()
        viewModel.purposesForCategories

        binding?.run {
            if (shouldShowFooter) {
                AccessibilityUtils.applyAccessibility(
                    closeButton,
                    viewModel.buildClosePurposeAction()
                )

                // The close button is tinted with the same brightColorValue used for the scroll
                // indicator.
                closeButton.applyTint(themeProvider.brightColorValue)

                // Setup close action
                closeButton.setOnClickListener {
                    viewModel.onBackClicked()
                }
            } else {
                // Hide the close button
                closeButton.isGone = true
            }

            // The header gets viewLifecycleOwner, which matches the stopObserving call on
            // logoProvider in onDestroyView.
            headerPurposes.configure(
                logoProvider = viewModel.logoProvider,
                lifecycleOwner = viewLifecycleOwner,
                privacyPolicyUrlText = viewModel.privacyPolicyUrlText,
                consentManagementText = viewModel.consentManagementText,
                themeProvider = themeProvider.spacingHelper
            )

            // Header accessibility is set up only when the close button is shown.
            if (shouldShowFooter) {
                headerPurposes.configureAccessibility()
            }

            ViewUtils.applyThemeBackground(
                viewPurposesBottomDivider,
                themeProvider
            )

            listView.run {
                // Kept in a local variable because the accessibility delegate below counts its
                // PurposeDisplayItem entries.
                val initialItems = viewModel.buildPreferencesItems()
                adapter = PurposeListAdapter2(initialItems, themeProvider, purposeToggleListener)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(
                    PurposeListDividerDecoration(
                        context,
                        themeProvider,
                        hasVendorsToShow = viewModel.hasVendorsToShow()
                    )
                )
                // Removed again in onDestroyView.
                addOnScrollListener(scrollListener)

                val maxWidth = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
                val totalWidth = resources.displayMetrics.widthPixels
                // Centres the list on wide screens. For example, with 1200 px of screen width and
                // an 800 px maximum, each side gets 200 px of padding. When the screen is no wider
                // than the maximum, the layout's own padding stays.
                if (totalWidth > maxWidth) {
                    val padding = (totalWidth - maxWidth) / 2
                    setPadding(
                        padding,
                        0,
                        padding,
                        resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom)
                    )
                }

                // The item count comes from the initial list only and is not updated when the
                // adapter is later rebuilt.
                RecyclerAccessibilityUtils.installSelectionDelegate(
                    listView,
                    CollectionUtils.countInstances(initialItems, PurposeDisplayItem::class.java)
                )
                RecyclerAccessibilityUtils.installScrollToTopDelegate(
                    listView,
                    headerPurposes
                )
            }

            // Footer
            footerView.run {
                descriptionText = viewModel.disabledSaveDescription

                // Footer buttons are optional in the footer view, so each one is configured only
                // if it exists.
                saveButton?.run {
                    TextThemeApplier.applyTheme(this, footerTheme.primaryTextStyle)

                    AccessibilityUtils.applyAccessibility(
                        this,
                        viewModel.buildSaveChoicesAction()
                    )

                    setOnClickListener { viewModel.onSaveChoicesClicked() }
                    // The save button label comes from purposeCountLabel rather than a fixed
                    // string.
                    text = viewModel.purposeCountLabel
                }

                agreeToAllButton?.run {
                    TextThemeApplier.applyTheme(this, footerTheme.primaryTextStyle)

                    setOnClickListener { viewModel.onAgreeToAllClicked() }

                    val agreeText = viewModel.agreeToAllText
                    text = agreeText
                    // The visible text and a separate accessibility description are both applied.
                    AccessibilityUtils.applyAccessibilityInfo(
                        this,
                        agreeText,
                        viewModel.acceptDataProcessingText
                    )
                }

                disagreeToAllButton?.run {
                    TextThemeApplier.applyTheme(this, footerTheme.secondaryTextStyle)

                    setOnClickListener { viewModel.onDisagreeToAllClicked() }

                    val disagreeText = viewModel.disagreeToAllText
                    text = disagreeText
                    AccessibilityUtils.applyAccessibilityInfo(
                        this,
                        disagreeText,
                        viewModel.refuseDataProcessingText
                    )
                }
            }

            // Scroll indicator
            scrollIndicator.setTextColor(themeProvider.brightColorValue)
            // The indicator text comes from the view model; updateHeaderVisibility later fades it
            // out or hides it.
            scrollIndicator.text = viewModel.disableButtonsUntilScrollText

            // LiveData observers
            viewModel.purposeStateLiveData.observe(viewLifecycleOwner) {
                // The emitted value is ignored; the row refreshed is whatever purpose the view
                // model currently has selected, and nothing happens if none is selected.
                viewModel.selectedPurposeLiveData.value?.let { purpose ->
                    refreshPurposeRow(purpose)
                }
            }

            // Legitimate-interest changes refresh the row only when isLegIntNotEssential holds for
            // the selected purpose.
            viewModel.purposeLegIntStateLiveData.observe(viewLifecycleOwner) {
                viewModel.selectedPurposeLiveData.value?.let { purpose ->
                    if (viewModel.isLegIntNotEssential(purpose)) {
                        refreshPurposeRowState(purpose)
                    }
                }
            }

            viewModel.categoryStateLiveData.observe(viewLifecycleOwner) {
                viewModel.selectedCategoryLiveData.value?.let { category ->
                    refreshCategoryRow(category)
                }
            }
        }

        // Without the footer the sheet cannot be cancelled, whatever onCreateDialog set from
        // isVendorsDisabledEnabled.
        if (!shouldShowFooter) {
            isCancelable = false
        }

        // Posted so layout has run and findLastVisibleItemPosition reports real positions before
        // the footer is first computed.
        view.post {
            updateScrollState()

            viewModel.uiProvider.run {
                setPurposeListScreenState(2)
            }
        }

        if (!view.isVisible) {
            // Pairs with the hiding in onCreateView; the 300 ms delay leaves time for the vendor
            // screen to open first.
            view.postDelayed({ view.isVisible = true }, 300)
        }

        viewLifecycleHelper.collectSecondStateFlow(this, viewModel.uiProvider)
    }

    /**
     * Back press or outside touch reports a close to the view model after the base cancel
     * handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onCloseClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewLifecycleHelper.cancelCollection()
        // The observers and logo observation are removed only when the SDK is initialized, because
        // onViewCreated returns early without registering them otherwise.
        if (SdkStatus.isInitialized) {
            viewModel.purposeStateLiveData.removeObservers(viewLifecycleOwner)
            viewModel.purposeLegIntStateLiveData.removeObservers(viewLifecycleOwner)
            viewModel.categoryStateLiveData.removeObservers(viewLifecycleOwner)
            viewModel.logoProvider.apply {
                stopObserving(viewLifecycleOwner)
            }
        }
        binding?.listView?.apply {
            // Detaching the adapter and layout manager stops the RecyclerView from keeping
            // references to them after the view is gone.
            adapter = null
            layoutManager = null
            removeOnScrollListener(scrollListener)
        }
        binding = null
    }

    /**
     * Sends the selected purpose's current state and the global toggle state to its row without
     * animation, then recomputes the header and footer.
     */
    private fun refreshPurposeRow(
        purpose: InternalPurpose
    ) {
        (binding?.listView?.adapter as? PurposeListAdapter2)?.updatePurposeConsent(
            purpose.id,
            viewModel.getPurposeState(purpose),
            viewModel.allPurposesToggleState
        )

        updateViews()
    }

    /**
     * Same update as refreshPurposeRow; reached only from the legitimate-interest observer.
     */
    private fun refreshPurposeRowState(purpose: InternalPurpose) {
        (binding?.listView?.adapter as? PurposeListAdapter2)?.updatePurposeConsent(
            purpose.id,
            viewModel.getPurposeState(purpose),
            viewModel.allPurposesToggleState
        )

        updateViews()
    }

    private fun refreshCategoryRow(category: PurposeCategory) {
        (binding?.listView?.adapter as? PurposeListAdapter2)?.updateCategoryConsent(
            category.id,
            viewModel.getCategoryState(category),
            viewModel.allPurposesToggleState
        )

        updateViews()
    }

    /**
     * Order matters here. shouldShowConsentSection is checked first, so it forces the default
     * footer even when the selection is partial. Nothing being selected gives the enabled footer,
     * and every other case falls back to the default.
     */
    private fun updateViews() {
        updateHeaderVisibility()

        if (viewModel.shouldShowConsentSection()) {
            updateFooterDefault()
        } else if (viewModel.isPartialSelection()) {
            updateFooterDisabled()
        } else if (viewModel.isNothingSelected) {
            updateFooterEnabled()
        } else {
            updateFooterDefault()
        }
    }

    /**
     * Differs from updateFooterEnabled only in the fourth argument, false instead of true.
     */
    private fun updateFooterDisabled() {
        binding?.footerView?.run {
            applyState(
                viewModel.isAllVendorsDisabled(),
                viewModel.isSaveEnabled(),
                true,
                false,
                lastVisibleItemPosition,
                footerTheme
            )
        }
    }

    private fun updateFooterEnabled() {
        binding?.footerView?.run {
            applyState(
                viewModel.isAllVendorsDisabled(),
                viewModel.isSaveEnabled(),
                true,
                true,
                lastVisibleItemPosition,
                footerTheme
            )
        }
    }

    /**
     * Unlike the other two footer states, the first argument is fixed at true,
     * isAllVendorsDisabled moves to third, and the fourth argument follows whether a consent
     * selection is still pending.
     */
    private fun updateFooterDefault() {
        binding?.footerView?.run {
            applyState(
                true,
                viewModel.isSaveEnabled(),
                viewModel.isAllVendorsDisabled(),
                !viewModel.isConsentSelectionPending,
                lastVisibleItemPosition,
                footerTheme
            )
        }
    }

    private fun updateHeaderVisibility() {
        // When both conditions hold, the indicator fades out over 1000 ms. A partial selection or
        // a missing view leaves it as it is. Otherwise it is removed at once.
        if (viewModel.isConsentManagerEnabled && viewModel.isConsentAllowed()) {
            // Fade out the scroll indicator unless the selection is partial
            val scrollIndicator = binding?.scrollIndicator
            if (viewModel.isPartialSelection() || scrollIndicator == null) {
                return
            }
            ViewUtils.fadeOut(scrollIndicator, 1000L)
        } else {
            binding?.scrollIndicator?.visibility = View.GONE
        }
    }

    private fun updateScrollState() {
        binding?.listView?.run {
            val lastVisibleItemPosition =
                (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
            val lastItemPosition = adapter?.itemCount?.minus(1)
            // True only when the last row is visible. For example, with 10 items the last position
            // is 9: last visible 9 gives true, last visible 6 gives false.
            viewModel.hasUserChangedSelection = lastVisibleItemPosition == lastItemPosition
            updateViews()
        }
    }

    companion object {
        /**
         * Key shared by show(), which writes it, and subScreenType, which reads it.
         */
        private const val SCREEN_TYPE_SHARED_KEY = "OPEN_SUBSCREEN"
        private const val TAG = "PurposesFragment"

        /**
         * Show the purposes fragment
         */
        fun show(fragmentManager: FragmentManager, subScreenType: VendorFilter) {
            // Looks up an existing instance by TAG, so a second call while the sheet is shown only
            // logs a warning instead of stacking another sheet.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                PurposesFragment().apply {
                    val savedBundle = Bundle()
                    savedBundle.putSerializable(SCREEN_TYPE_SHARED_KEY, subScreenType)
                    arguments = savedBundle
                }.show(fragmentManager, TAG)
            } else {
                Log.w("Fragment with tag 'PurposesFragment' is already present")
            }
        }
    }
}

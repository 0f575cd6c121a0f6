/*
 * Shows a bottom sheet listing vendors with a toggle for each vendor, a bulk toggle and a footer
 * save button, all backed by VendorsViewModel. onCreateView inflates the views, and onViewCreated
 * either dismisses when the SDK is not initialized or styles the header, builds the adapter from
 * viewModel.buildItems() and sets up the footer. It also observes the selected vendor's consent
 * and legitimate-interest LiveData and pushes each change back into the list. The adapter
 * callbacks send user actions into the view model and then refresh either single rows through
 * updateVendor or the whole list through setItems. onDestroyView stops collection, removes the
 * observers, detaches the adapter and clears both bindings.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle.State

@StabilityInferred(parameters = 0)
internal class VendorsFragment : BaseBottomSheetFragment() {

    /**
     * Scoped to this fragment's own viewModelStore, so the view model lives only as long as this
     * fragment.
     */
    private val viewModel: VendorsViewModel by ViewModelLazy(
        VendorsViewModel::class,
        { viewModelStore },
        { ViewModelFactory() },
        { CreationExtras.Empty }
    )

    @Inject
    override lateinit var themeProvider: ThemeProvider

    /**
     * Stays false when onAttach got no component, because themeProvider is then never injected.
     */
    override val isBottomSheetEnabled: Boolean
        get() = ::themeProvider.isInitialized

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Set in onCreateView and nulled in onDestroyView; every access uses ?. so callbacks that
     * arrive after the view is destroyed do nothing.
     */
    private var binding: VendorsFragmentBinding? = null
    private var footerBinding: VendorsFooterBinding? = null

    /**
     * Only publishes the save-choices event and closes; this listener writes no vendor state
     * itself.
     */
    private val saveClickListener = View.OnClickListener {
        viewModel.publishEvent(PreferencesClickVendorSaveChoicesEvent())
        dismiss()
    }

    private val vendorAdapterCallback = object : VendorListAdapter.VendorAdapterCallback {
        override fun onHeaderClicked() {
            UserInfoFragment.show(childFragmentManager)
        }

        // A null state means the new state is derived from the current one: all disabled gives
        // UNKNOWN, all consented gives DISABLED, otherwise ENABLED. For example, when every vendor
        // is consented, newState is DISABLED. The disabled check runs first, so it wins if both
        // hold. The whole list is then rebuilt, since any row may have changed.
        override fun onVendorBulkToggleChanged(state: State?) {
            val newState = state ?: when {
                viewModel.areAllVendorsDisabled() -> State.UNKNOWN
                viewModel.areAllVendorsConsented() -> State.DISABLED
                else -> State.ENABLED
            }
            viewModel.applyBulkState(newState)
            viewModel.onBulkToggle(newState)
            (binding?.recyclerView?.adapter as? VendorListAdapter)?.setItems(viewModel.buildItems())
        }

        // The vendor is selected and its toggle states refreshed before the detail sheet opens.
        override fun onVendorClicked(vendor: InternalVendor) {
            viewModel.selectVendor(vendor)
            viewModel.refreshToggleStates(vendor)
            VendorDetailFragment.show(childFragmentManager)
        }

        override fun getVendorState(vendor: InternalVendor): ListItem.VendorItem.DetailedInfo =
            viewModel.buildVendorToggleItem(vendor)

        // Only this vendor's row and the bulk row are rebuilt, because the bulk item reflects
        // every vendor.
        override fun onVendorToggleChanged(vendor: InternalVendor, state: State) {
            viewModel.onVendorToggled(vendor, state)
            viewModel.notifyApiPreferencesChanged()
            (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(
                viewModel.buildVendorItem(vendor), viewModel.buildBulkItem()
            )
        }
    }

    /**
     * Injection runs before super.onAttach. When getComponentOrDismiss returns null, the lateinit
     * fields stay unset.
     */
    override fun onAttach(context: Context) {
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VendorsFragmentBinding.inflate(inflater, container, false).apply {
            footerBinding = VendorsFooterBinding.bind(footer.root)
        }
        // binding was assigned on the line above, so the !! cannot fail here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning early skips registering the observers, which is why onDestroyView checks the
        // same flag before removing them.
        if (!SdkStatus.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss VendorsFragment")
            dismiss()
            return
        }

        viewModel.notifyApiPreferencesClosed()

        binding?.apply {
            header.styleHeader(
                viewModel.logoProvider,
                viewLifecycleOwner,
                viewModel.buildPartnersTitle(),
                spacingHelper = themeProvider.spacingHelper
            )
            AccessibilityCompat.styleBackButton(closeButton, viewModel.buildPurposesHeader())
            closeButton.applyTint(themeProvider.brightColorValue)
            closeButton.setOnClickListener { dismiss() }

            recyclerView.apply {
                val items = viewModel.buildItems()
                adapter = VendorListAdapter(items, themeProvider, vendorAdapterCallback)
                // With no item animator, updateVendor and setItems change rows without animation.
                itemAnimator = null

                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                val maxWidth = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
                val screenWidth = resources.displayMetrics.widthPixels

                // Center the list when the screen is wider than the maximum content width
                if (screenWidth > maxWidth) {
                    // For example, screenWidth 1800 and maxWidth 1200 give 300 px of padding on
                    // each side.
                    val sidePadding = (screenWidth - maxWidth) / 2
                    setPadding(sidePadding, 0, sidePadding, 0)
                }

                addItemDecoration(VendorsItemDecoration(this, viewModel.bulkAllowed, themeProvider))
                // Counts only vendor rows and category-list rows; the header and bulk items are
                // left out of the count.
                RecyclerViewCompat.installSelectionDelegate(this, items.filterIsInstance<ListItem.VendorItem>().count() + items.filterIsInstance<ListItem.VendorCategoryList>().count())
                RecyclerViewCompat.installScrollToTopDelegate(this, header)
                setHasFixedSize(true)
            }
            divider.applyThemeBackground(themeProvider)
        }

        footerBinding?.apply {
            subtext.apply {
                setTextColor(themeProvider.brightColorValue)
                setText(viewModel.buildLegIntText())
                // The subtext is hidden when the leg-int text is null or blank.
                visibility = if (!viewModel.buildLegIntText().isNullOrBlank())
                    View.VISIBLE else View.GONE
            }

            saveButton.apply {
                AccessibilityCompat.styleBackButton(this, viewModel.buildSaveAndBackItem())
                applyTheme(this, themeProvider.spacingHelper.brightColorValue)
                text = viewModel.buildSaveLabel()
                setOnClickListener(saveClickListener)
            }

            // The logo is tinted only when it is shown.
            logo.visibility = if (viewModel.shouldHideDidomiLogo()) {
                View.GONE
            } else {
                logo.applyTint(themeProvider.logoColorValue)
                View.VISIBLE
            }
        }

        with(viewModel) {
            // Each change is applied only when it is non-null, a vendor is selected,
            // selectionInProgress is false and the vendor has the matching purposes; otherwise it
            // is ignored.
            selectedVendorConsentState.observe(viewLifecycleOwner) { state ->
                val vendor = selectedVendor.value
                if (state != null && !selectionInProgress && vendor != null && hasPurposes(vendor)) {
                    applyConsent(vendor, state)
                }
            }
            selectedVendorLegIntState.observe(viewLifecycleOwner) { state ->
                val vendor = selectedVendor.value
                if (state != null && !selectionInProgress && vendor != null && hasLegIntPurposes(vendor)) {
                    applyLegInt(vendor, state)
                }
            }
        }

        viewHelper.collectSecondStateFlow(this, uiProvider)
    }

    /**
     * Observer removal repeats the SDK check because the observers were registered only after
     * onViewCreated passed that check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the collection started by collectSecondStateFlow in onViewCreated.
        viewHelper.cancelCollection()
        if (SdkStatus.isInitialized) {
            viewModel.apply {
                selectedVendorConsentState.removeObservers(viewLifecycleOwner)
                selectedVendorLegIntState.removeObservers(viewLifecycleOwner)
                logoProvider.stopObserving(viewLifecycleOwner)
            }
        }
        // The adapter and layout manager are detached before binding is dropped, so the
        // RecyclerView no longer refers to them.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
        footerBinding = null
    }

    /**
     * Declared below its use but set during construction, so it exists before any lifecycle method
     * reads it.
     */
    private val viewHelper = FragmentStateCollector()

    /**
     * Records the consent change, then refreshes this vendor's row and the bulk row, since the
     * bulk state depends on every vendor.
     */
    private fun applyConsent(vendor: InternalVendor, consentStatus: State) {
        viewModel.onVendorConsentToggled(vendor, consentStatus)
        (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(
            viewModel.buildVendorItem(vendor), viewModel.buildBulkItem()
        )
    }

    /**
     * Works like applyConsent, but for the legitimate-interest state.
     */
    private fun applyLegInt(vendor: InternalVendor, legIntState: State) {
        viewModel.onVendorLegIntToggled(vendor, legIntState)
        (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(
            viewModel.buildVendorItem(vendor), viewModel.buildBulkItem()
        )
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag lookup keeps a second copy from being shown; a duplicate request only logs a
            // warning.
            if (fragmentManager.findFragmentByTag("VendorsFragment") == null) {
                VendorsFragment().show(fragmentManager, "VendorsFragment")
            } else {
                Log.w("Fragment with tag 'VendorsFragment' is already present")
            }
        }
    }
}

/*
 * Shows a vendor's detail items in a vertical RecyclerView for TV, using view models held in the
 * activity's store so other screens share the selected vendor and focus index. Adapter callbacks
 * mostly go through openSecondaryFragment, which swaps the secondary container and pushes a
 * back-stack entry. Device storage disclosures are appended once the view model reports loading
 * complete, either at once or through a LiveData observer after an async request. requestFocus
 * either scrolls once to the first type-2 row or re-renders the remembered focused row. A small
 * disclosure fragment at the end fills its title, text and QR image from the same TVViewModel.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager

internal class TVVendorDetailFragment : Fragment(), FocusableFragment {

    companion object

    /**
     * Every callback except onItemFocused opens a screen in the secondary container.
     */
    private val listener = object : VendorDetailAdapter.VendorDetailCallback {
        override fun onAgreeAll() {
            showPrivacy()
        }

        override fun onDisagreeAll() {
            showIabVendor()
        }

        override fun onShowVendors() {
            showAdditionalData()
        }

        override fun onShowPurposes() {
            showEssentialData()
        }

        override fun onBack() {
            showConsentData()
        }

        override fun onSaveChoices() {
            showLegIntClaim()
        }

        override fun onClose() {
            showLegIntData()
        }

        // Uses the same container and animations as openSecondaryFragment, but with a fixed
        // back-stack name and no fragment tag.
        override fun onLinkOpened(id: String) {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.didomi_enter_from_right,
                    R.anim.didomi_fade_out,
                    R.anim.didomi_fade_in,
                    R.anim.didomi_exit_to_right_alpha
                )
                .replace(R.id.container_ctv_preferences_secondary, TVVendorDataCategoryFragment.newInstance(id))
                .addToBackStack("TVVendorDataCategoryFragment")
                .commit()
        }

        // The index is kept in the shared view model so a later requestFocus can re-render that
        // row; the scroll is posted to the UI thread.
        override fun onItemFocused(index: Int) {
            detailViewModel.setVendorFocusIndex(index)
            activity?.runOnUiThread { binding?.recyclerView?.smoothScrollToPosition(index) }
        }

        // The selected index is stored before the detail screen is opened.
        override fun onVendorToggled(selectedIndex: Int) {
            preferencesViewModel.setSelectedIndex(selectedIndex)
            showDisclosuresDetail()
        }
    }

    /**
     * Cleared in onDestroyView, so every access goes through safe calls.
     */
    private var binding: FragmentTvVendorDetailBinding? = null
    /**
     * Null until onCreate decides it, true while the first-focus scroll is still owed, false after
     * it has run.
     */
    private var focusPending: Boolean? = null

    /**
     * Scoped to the activity's store, so it outlives this fragment's view and is shared with
     * sibling fragments.
     */
    private val detailViewModel: TVViewModel by ViewModelLazy(
        TVViewModel::class,
        { requireActivity().viewModelStore },
        { DidomiViewModelFactory.factory },
        { CreationExtras.Empty }
    )

    private val preferencesViewModel: VendorDisclosureViewModel by ViewModelLazy(
        VendorDisclosureViewModel::class,
        { requireActivity().viewModelStore },
        { DidomiViewModelFactory.factory },
        { CreationExtras.Empty }
    )

    /**
     * Ignores both null and false, for example a fresh LiveData value, and needs a selected
     * vendor; a vendor with no disclosures appends nothing.
     */
    private fun handleDeviceStorageDisclosures(loaded: Boolean?) {
        if (loaded != true) return
        val vendor = detailViewModel.selectedVendor.value ?: return
        vendor.deviceStorageDisclosures?.run {
            preferencesViewModel.loadVendorDisclosures(vendor.name, this)
            (binding?.recyclerView?.adapter as? VendorDetailAdapter)?.appendItems(
                preferencesViewModel.buildSectionItems(detailViewModel.buildDeviceStorageLabel(), vendor.usesStorage())
            )
        }
    }

    private fun showDisclosuresDetail() = openSecondaryFragment(DeviceStorageDetailFragment(), "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL")

    private fun showIabVendor() = openSecondaryFragment(TvPreferencesQrView(), "TVVendorIabFragment")

    private fun showLegIntClaim() = openSecondaryFragment(TVPreferencesFragment(), "TVVendorLegIntClaimFragment")

    private fun showPrivacy() = openSecondaryFragment(TvPreferencesFragment(), "TVVendorPrivacyFragment")

    private fun showConsentData() = openSecondaryFragment(TvSwitchItemView(), "TVVendorConsentDataFragment")

    private fun showLegIntData() = openSecondaryFragment(TvVendorDataItemFragment(), "TVVendorLegIntDataFragment")

    private fun showAdditionalData() = openSecondaryFragment(TvAdditionalVendorsFragment(), "TVVendorAdditionalDataFragment")

    private fun showEssentialData() = openSecondaryFragment(TvDataProcessingFragment(), "TVVendorEssentialDataFragment")

    /**
     * Replace leaves one fragment in the secondary container, and the tagged back-stack entry lets
     * Back restore the previous one with the reverse animations.
     */
    private fun openSecondaryFragment(fragment: Fragment, tag: String) {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            .replace(R.id.container_ctv_preferences_secondary, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set only while still null, so the touch-exploration check runs once per instance.
        if (focusPending == null) {
            focusPending = context?.isTouchExplorationEnabled() == true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentTvVendorDetailBinding.inflate(inflater, parent, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before any view model is touched; onDestroyView repeats the same check before
        // removing observers.
        if (!DidomiState.isSdkInitialized) {
            Log.w("Didomi SDK is not initialized, abort TVVendorDetailFragment")
            return
        }

        binding?.root?.installRecyclerViewKeyIntercept({ binding?.recyclerView }, 3)

        binding?.recyclerView?.run {
            adapter = VendorDetailAdapter(listener, detailViewModel.buildVendorDetailItems())
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // Rows whose view type is 2 stick as headers; requestFocus searches for the same type.
            addItemDecoration(StickyHeaderItemDecoration(this) { position ->
                (adapter as VendorDetailAdapter).getItemViewType(position) == 2
            })
            installAccessibilityDelegate()
            setHasFixedSize(true)
        }

        // If loading already finished, items are appended now; otherwise the observer is
        // registered before the async load starts. The cast requires a selected vendor that is an
        // InternalVendor.
        if (detailViewModel.isDeviceStorageComplete()) handleDeviceStorageDisclosures(true) else {
            detailViewModel.deviceStorageComplete.observe(viewLifecycleOwner, ::handleDeviceStorageDisclosures)
            detailViewModel.setVendorConsentAsync(detailViewModel.selectedVendor.value as InternalVendor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (DidomiState.isSdkInitialized) {
            detailViewModel.deviceStorageComplete.removeObservers(viewLifecycleOwner)
        }
        // Detaches the adapter and layout manager so the destroyed view keeps no reference to them
        // or to the listener.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    override fun requestFocus() {
        binding?.recyclerView?.run {
            // On the first call with the flag set, it clears the flag and scrolls to the first
            // type-2 row. Later calls re-render the stored focus row after 100 ms.
            if (focusPending == true) {
                focusPending = false
                scrollToFirstMatch { position ->
                    (adapter as? VendorDetailAdapter)?.getItemViewType(position) == 2
                }
            } else {
                postDelayed({
                    (adapter as? VendorDetailAdapter)?.refreshItem(detailViewModel.getVendorFocusIndex())
                }, 100)
            }
        }
    }
}

/**
 * Disclosure screen whose title, description and QR image all come from the activity-scoped
 * TVViewModel.
 */
internal class TvPreferencesFragment : BaseDisclosureFragment() {

    private val viewModel: TVViewModel by ViewModelLazy(
        TVViewModel::class,
        { requireActivity().viewModelStore },
        { DidomiViewModelFactory.factory },
        { CreationExtras.Empty }
    )

    override fun setupViews() {
        binding?.titleView?.text = viewModel.getVendorPrivacyPolicyTitle()
    }

    override fun setupObservers() {
        binding?.descriptionView?.text = viewModel.getPrivacyPolicyLinkDescription()
    }

    override fun setupListeners() {
        binding?.qrCodeView?.apply {
            // The size is read in pixels from a dimension resource so the generated bitmap matches
            // the view.
            val size = resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            setImageBitmap(viewModel.getConsentLogo(size))
        }
    }

    companion object
}

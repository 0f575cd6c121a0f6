/*
 * Shows the TV vendor list as a non-cancelable dialog whose RecyclerView is fed by a TVViewModel
 * taken from the host activity's Didomi store, so the view model outlives this fragment's view.
 * Adapter callbacks change state in the view model and then push rebuilt items back into the
 * adapter. LiveData observers on the selected vendor's consent and legitimate-interest states
 * apply toggles and refresh the bulk row. The isNavigating and shouldScroll flags coordinate
 * focus: opening a child fragment suspends focus tracking, and requestFocus later restores it,
 * either by scrolling to the first header or by returning to the saved focusIndex.
 */
package io.didomi.sdk

import android.content.Context
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle

internal class TvVendorsFragment : AppCompatDialogFragment(), FocusableFragment {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null
     * check.
     */
    private var binding: TvVendorsBinding? = null
    private var dialogListener: DialogListener? = null
    /**
     * When true, the next requestFocus scrolls to the first header instead of restoring the saved
     * focus position.
     */
    private var shouldScroll = true
    /**
     * While true, onItemFocused ignores focus events, so focus changes during fragment transitions
     * neither overwrite focusIndex nor scroll the list.
     */
    private var isNavigating = true
    private val focusHelper = FocusFragmentHelper()

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * The store comes from the activity through FragmentOwnerProducer, so state survives this view
     * being destroyed; NewInstanceFactory needs a no-argument constructor.
     */
    private val viewModel: TVViewModel by ViewModelLazy(
        TVViewModel::class,
        FragmentOwnerProducer(this),
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )

    private val adapterListener = object : VendorListAdapter2.Callback {
        // Selection and toggle refresh happen before the detail fragment is added, so the detail
        // opens on the current vendor state.
        override fun onVendorClicked(vendor: InternalVendor) {
            viewModel.selectVendor(vendor)
            viewModel.refreshToggleStates(vendor)
            showVendorDetail()
        }

        // The bulk change is applied to the view model first, then the whole vendor list is
        // rebuilt, then the bulk row is rebuilt separately.
        override fun onBulkToggled(checked: Boolean) {
            viewModel.setVendorConsent(checked)
            (binding?.recyclerView?.adapter as? VendorListAdapter2)?.updateVendors(viewModel.buildVendorItems())
            refreshAdapterItems()
        }

        override fun onItemFocused(position: Int) {
            if (isNavigating) return
            viewModel.focusIndex = position

            val bindingViewSnapshot = binding ?: return
            val recyclerView = bindingViewSnapshot.recyclerView
            val itemCount = recyclerView.adapter?.itemCount ?: return
            val lastIndex = itemCount - 1
            val context = activity ?: return

            // Scrolling is skipped when the list is at the top and focus is in rows 0–4, or at the
            // bottom and focus is on the last row. With 20 items, focus at 3 at the top or at 19
            // at the bottom does not scroll, but focus at 10 does.
            if (!(recyclerView.isAtTop() && position <= 4) &&
                !(recyclerView.isAtBottom() && position == lastIndex)
            ) {
                context.runOnUiThread {
                    recyclerView.smoothScrollToPosition(position)
                }
            }
        }

        override fun onBackPressed() {
            // After back, the header scroll is used only when touch exploration is on; otherwise
            // the saved focus is restored.
            shouldScroll = context?.isTouchExplorationEnabled() == true
            dialogListener?.hidePreferences()
        }

        override fun onUserInfoClicked() {
            showUserInformation()
        }
    }

    override fun onAttach(context: Context) {
        // Injection is skipped when the component is null, which leaves uiProvider uninitialized.
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
        // Null when the activity does not implement DialogListener; the show and hide preferences
        // calls then do nothing.
        dialogListener = activity as? DialogListener
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_TVDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The dialog cannot be closed by back or by an outside tap. The inset transparent
            // background removes the window's default frame.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bindingInstance = TvVendorsBinding.inflate(inflater, container, false)
        binding = bindingInstance
        return bindingInstance.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an initialized SDK the fragment dismisses itself, which also calls
        // showPreferences, and skips all setup.
        if (
            !DidomiState.isInitialized()
        ) {
            Log.w("Didomi SDK is not initialized, dismiss TVVendorsFragment")
            dismiss()
            return
        }

        shouldScroll = view.context.isTouchExplorationEnabled()

        binding?.let { bindingSnapshot ->
            bindingSnapshot.recyclerView.apply {
                adapter = VendorListAdapter2(adapterListener, viewModel.buildDetailItems())
                // With no animator, item updates are not animated.
                itemAnimator = null
                layoutManager = CenterLayoutManager(view.context, RecyclerView.VERTICAL, false)
                addItemDecoration(
                    StickyHeaderItemDecoration(this) { pos ->
                        adapter?.getItemViewType(pos) == 2
                    }
                )
                installAccessibilityDelegate()
                setHasFixedSize(true)
            }
        }

        // The saved focus index is read here and handed to the key interceptor, which resolves the
        // RecyclerView lazily through binding.
        val focusedPos = viewModel.focusIndex
        binding?.root?.let {
            it.setupKeyInterceptor({ binding?.recyclerView }, focusedPos)
        }

        viewModel.resetSelection()
        // An emission is applied only when no selection is in progress, a vendor is selected, that
        // vendor has matching purposes and the state is non-null.
        viewModel.selectedVendorConsentState.observe(viewLifecycleOwner) { consentState ->
            val vendor = viewModel.selectedVendor.value
            if (!viewModel.selectionInProgress && vendor != null && viewModel.hasPurposes(vendor) && consentState != null) {
                applyVendorState(vendor, consentState)
            }
        }
        viewModel.selectedVendorLegIntState.observe(viewLifecycleOwner) { legIntState ->
            val vendor = viewModel.selectedVendor.value
            if (!viewModel.selectionInProgress && vendor != null && viewModel.hasLegIntPurposes(vendor) && legIntState != null) {
                applyLegIntState(vendor, legIntState)
            }
        }
        // Collection is cancelled in onDestroyView.
        focusHelper.collectSecondStateFlow(this, uiProvider)
    }

    override fun dismiss() {
        super.dismiss()
        // Every dismissal also asks the activity to show the preferences screen again.
        dialogListener?.showPreferences()
    }

    override fun onDetach() {
        super.onDetach()
        dialogListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        focusHelper.cancelCollection()
        // The adapter and layout manager are cleared before the binding is dropped, so the
        // RecyclerView lets go of them.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
        }
        binding = null
        // Guarded like onViewCreated. The focus indices are reset so the next opening of the list
        // starts at the top.
        if (DidomiState.isInitialized()) {
            viewModel.selectedVendorConsentState.removeObservers(viewLifecycleOwner)
            viewModel.selectedVendorLegIntState.removeObservers(viewLifecycleOwner)
            viewModel.vendorFocusIndex = 0
            viewModel.focusIndex = 0
        }
    }

    override fun requestFocus() {
        val bindingSnapshot = binding ?: return
        val recyclerView = bindingSnapshot.recyclerView
        // On the header path, focus tracking resumes at once. Otherwise it resumes only after the
        // 100 ms delayed scrollToSelected.
        if (shouldScroll) {
            shouldScroll = false
            recyclerView.scrollTo { (recyclerView.adapter as? VendorListAdapter2)?.getItemViewType(it) == 2 }
            isNavigating = false
            return
        }

        recyclerView.postDelayed({ scrollToSelected(recyclerView) }, 100)
    }

    fun showVendorDetail() {
        // Focus tracking stays off while the detail is shown, until requestFocus turns it back on.
        isNavigating = true
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right,
            )
            .add(R.id.container_ctv_preferences_secondary, TVVendorDetailFragment())
            .addToBackStack("TVVendorDetailFragment")
            .commit()
    }

    private fun showUserInformation() {
        isNavigating = true
        // Uses parentFragmentManager, while showVendorDetail uses the activity's manager; both add
        // to the same secondary container on the back stack.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right,
            )
            .add(R.id.container_ctv_preferences_secondary, TvUserInformationFragment.newInstance())
            .addToBackStack("TVUserInformationFragment")
            .commit()
    }

    private fun applyVendorState(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
        // Only the affected vendor row is rebuilt, then the bulk action row.
        viewModel.onVendorConsentToggled(vendor, consentStatus)
        (binding?.recyclerView?.adapter as? VendorListAdapter2)?.updateVendor(viewModel.buildVendorItem(-1, vendor))
        refreshAdapterItems()
    }

    private fun applyLegIntState(vendor: InternalVendor, legIntState: DidomiToggle.State) {
        viewModel.onVendorLegIntToggled(vendor, legIntState)
        (binding?.recyclerView?.adapter as? VendorListAdapter2)?.updateVendor(viewModel.buildVendorItem(-1, vendor))
        refreshAdapterItems()
    }

    private fun refreshAdapterItems() {
        (binding?.recyclerView?.adapter as? VendorListAdapter2)?.updateBulk(viewModel.buildBulkActionItem())
    }

    companion object

    /**
     * Jumps without animation to the saved index and refreshes that row before focus tracking
     * resumes.
     */
    private fun scrollToSelected(recyclerView: RecyclerView) {
        recyclerView.scrollToPosition(viewModel.focusIndex)
        (recyclerView.adapter as? VendorListAdapter2)?.refreshItem(viewModel.focusIndex)
        isNavigating = false
    }
}

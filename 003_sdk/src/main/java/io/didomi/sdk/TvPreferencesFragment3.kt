/*
 * A TV dialog fragment that shows one RecyclerView of purposes and purpose categories and routes
 * every list event through the injected PurposeDetailViewModel. Each toggle first changes the
 * model, then rebinds the affected row with an item the model builds, then rebinds the global
 * toggle. Clicks add detail fragments to the secondary container via parentFragmentManager and the
 * back stack. LiveData observers rebind the selected row when toggles change elsewhere. Binding,
 * observers and model positions live only between onViewCreated and onDestroyView, which resets
 * them.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * TV dialog listing the purposes and purpose categories. Taps on items open their detail screens
 * in `R.id.container_ctv_preferences_secondary`.
 */
internal class TvPreferencesFragment3 : AppCompatDialogFragment(), BottomSheetHelper.Callback {

    companion object

    /**
     * Filled in onAttach; this fragment reads and writes its shared fields currentIndex,
     * purposesPosition and categoryPosition.
     */
    @Inject
    internal lateinit var model: PurposeDetailViewModel

    @Inject
    internal lateinit var uiProvider: UiProvider

    /**
     * Non-null only from onCreateView until onDestroyView; every access uses a safe call, so
     * callbacks arriving outside that window do nothing to the UI.
     */
    private var binding: TvPurposesFragmentBinding? = null

    /**
     * Set to the activity only when it implements ActionListener, otherwise null; cleared in
     * onDetach.
     */
    private var host: ActionListener? = null

    /**
     * Starts observing in onViewCreated and is cancelled in onDestroyView.
     */
    private val tracker = BottomSheetHelper()

    private val listener = object : PurposeListAdapter.PurposeListCallback {

        /** Bulk toggle: updates every category and purpose row, then the global toggle. */
        override fun onBulkAction(isChecked: Boolean) {
            // The model is updated first because the build calls below read its new state to
            // produce the rows.
            model.onBulkToggle(isChecked)
            // If the view is gone, the model change above is kept but no rows are rebound.
            val adapter = binding?.purposesList?.adapter as? PurposeListAdapter ?: return
            adapter.onBulkToggled(isChecked)
            adapter.updateCategories(model.buildCategoryListItems())
            adapter.updatePurposes(model.buildPurposeListItems())
            refreshGlobalToggle()
        }

        override fun onPurposeListItemClicked(purposeListItem: ConsentListItem) {
            when (purposeListItem) {
                is ConsentListItem.CategoryItem -> openCategory(purposeListItem.category)
                is ConsentListItem.PurposeItem -> openPurposeDetail(purposeListItem.purpose)
                else -> Log.e("No click callback for purposeListItem: $purposeListItem")
            }
        }

        override fun onPurposeListItemToggled(purposeListItem: ConsentListItem, isChecked: Boolean) {
            when (purposeListItem) {
                is ConsentListItem.CategoryItem -> {
                    // Category rows carry a toggle state rather than a boolean, so true maps to
                    // ENABLED and false to DISABLED.
                    val state = if (isChecked) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
                    model.onCategoryToggled(purposeListItem.category, state)
                    (binding?.purposesList?.adapter as? PurposeListAdapter)
                        ?.updateCategory(model.buildCategoryItem(purposeListItem.category))
                    refreshGlobalToggle()
                }
                is ConsentListItem.PurposeItem -> {
                    // Purpose rows pass the boolean through unchanged, unlike categories.
                    model.onPurposeToggled(purposeListItem.purpose, isChecked)
                    (binding?.purposesList?.adapter as? PurposeListAdapter)
                        ?.updatePurpose(model.buildPurposeItem(purposeListItem.purpose))
                    refreshGlobalToggle()
                }
                else -> Log.e("No toggle callback for purposeListItem: $purposeListItem")
            }
        }

        override fun onDataProcessingClicked(
            index: Int,
            dataProcessing: DataProcessing
        ) {
            // The index is stored in the model before the detail fragment is added.
            model.currentIndex = index
            openDataProcessing(dataProcessing)
        }

        /** Header tap -> open the SDK-Storage disclosure fragment. */
        override fun onHeaderClicked() {
            openSdkStorageDisclosure()
        }

        override fun onDetailsClicked() {
            host?.showDetails()
        }

        /** Stores the position and scrolls to it; positions up to 4 scroll back to the top. */
        override fun onItemClicked(position: Int) {
            // The position is stored even if the activity is null and no scroll runs.
            model.purposesPosition = position
            activity?.runOnUiThread {
                // Example: position 3 scrolls to 0 so the list shows its top; position 7 scrolls
                // to 7.
                binding?.purposesList?.smoothScrollToPosition(if (position <= 4) 0 else position)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs first so model and uiProvider are set before any later lifecycle callback
        // reads them.
        Didomi.getInstance().also {
            it.component.inject(this)
        }
        super.onAttach(context)
        host = activity as? ActionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog cannot be cancelled by back or outside touches; the window background becomes
        // a transparent drawable with zero insets.
        val dialog = Dialog(requireContext(), R.style.Didomi_Theme_TVDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        return TvPurposesFragmentBinding.inflate(inflater, parent, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.purposesList?.apply {
            // Initial rows come from the model; later changes rebind single rows instead of
            // rebuilding the adapter.
            adapter = PurposeListAdapter(listener, model.buildPurposeItems())
            // Removing the item animator stops row rebinds from playing change animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // View type 2 rows are treated as headers
            addItemDecoration(
                StickyHeaderDecoration(this) { position ->
                    (adapter as PurposeListAdapter).getItemViewType(position) == 2
                }
            )
            setHasFixedSize(true)
        }
        // Selections are cleared on each view creation, so the observers below return early until
        // a category or purpose is selected again.
        model.clearSelections()
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed.
        model.categoryToggleState.observe(viewLifecycleOwner) {
            val category = model.selectedCategoryData.value ?: return@observe
            refreshCategoryItem(category)
        }
        model.consentToggleState.observe(viewLifecycleOwner) {
            val purpose = model.selectedPurposeData.value ?: return@observe
            refreshPurposeItem(purpose)
        }
        model.legIntToggleState.observe(viewLifecycleOwner) {
            val purpose = model.selectedPurposeData.value ?: return@observe
            // A legitimate-interest change rebinds the row only when the model reports that this
            // purpose should be cleared.
            if (model.checkIfLegIntPurposeShouldBeCleared(purpose)) {
                updatePurposeItem(purpose)
            }
        }
        tracker.observeSecondUiState(this, uiProvider)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The model is told the screen was cancelled so it can adjust its view state.
        model.viewStateOnCancel()
    }

    override fun dismiss() {
        super.dismiss()
        // The host hears of the dismissal only after the dialog has been dismissed.
        host?.onDismiss()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown order: stop the tracker, detach adapter and layout manager from the list, drop
        // the binding, then remove observers.
        tracker.cancel()
        binding?.purposesList?.let { list ->
            list.adapter = null
            list.layoutManager = null
        }
        binding = null
        model.categoryToggleState.removeObservers(viewLifecycleOwner)
        model.consentToggleState.removeObservers(viewLifecycleOwner)
        model.legIntToggleState.removeObservers(viewLifecycleOwner)
        // Resetting currentIndex to -1 and purposesPosition to 0 makes the next view start with
        // nothing selected, scrolled to the top.
        model.currentIndex = -1
        model.purposesPosition = 0
    }

    /** Restores the stored purposes position shortly after the callback fires. */
    override fun onAction() {
        // Runs 100 ms after the callback; if the binding is already null, nothing is posted.
        binding?.also { b ->
            b.root.postDelayed({ scrollToPurposesPosition(b) }, 100)
        }
    }

    private fun openCategory(purposeCategory: PurposeCategory) {
        // Reset before the category fragment is added, so it opens at its first item.
        model.categoryPosition = 0
        // Each open method uses the same four animations and add instead of replace, so this list
        // stays underneath; back pops the detail using its back-stack name.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(
                R.id.container_ctv_preferences_secondary,
                PurposeListFragment.newInstance(purposeCategory)
            )
            .addToBackStack("TVPurposeCategoryFragment")
            .commit()
    }

    private fun openPurposeDetail(purpose: InternalPurpose) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(
                R.id.container_ctv_preferences_secondary,
                TvPurposeDetailFragment.newInstance(purpose)
            )
            .addToBackStack("TVPurposeDetailFragment")
            .commit()
    }

    private fun openDataProcessing(dataProcessing: DataProcessing) {
        // The index this detail uses was stored in the model by onDataProcessingClicked before
        // this call.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(
                R.id.container_ctv_preferences_secondary,
                DataProcessingDetailFragment.newInstance(dataProcessing)
            )
            .addToBackStack("io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
            .commit()
    }

    private fun openSdkStorageDisclosure() {
        // Opened from a header tap; DetailsFragment is created without arguments.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(
                R.id.container_ctv_preferences_secondary,
                DetailsFragment.newInstance()
            )
            .addToBackStack("TVSdkStorageDisclosureFragment")
            .commit()
    }

    /** Rebind a single category row and the global toggle. */
    private fun refreshCategoryItem(purposeCategory: PurposeCategory) {
        (binding?.purposesList?.adapter as? PurposeListAdapter)
            ?.updateCategory(model.buildCategoryItem(purposeCategory))
        refreshGlobalToggle()
    }

    /** Rebind a single purpose row and the global toggle. */
    private fun refreshPurposeItem(purpose: InternalPurpose) {
        (binding?.purposesList?.adapter as? PurposeListAdapter)
            ?.updatePurpose(model.buildPurposeItem(purpose))
        refreshGlobalToggle()
    }

    /** Rebind a single purpose row after a legitimate-interest change and the global toggle. */
    private fun updatePurposeItem(purpose: InternalPurpose) {
        (binding?.purposesList?.adapter as? PurposeListAdapter)
            ?.updatePurpose(model.buildPurposeItem(purpose))
        refreshGlobalToggle()
    }

    /**
     * The model computes the bulk toggle state from current selections; rows are not rebuilt here.
     */
    private fun refreshGlobalToggle() {
        (binding?.purposesList?.adapter as? PurposeListAdapter)?.updateBulk(model.buildGlobalToggle())
    }

    /**
     * Asks the adapter to rebind the stored purposes position with a payload rather than calling a
     * RecyclerView scroll method.
     */
    private fun scrollToPurposesPosition(b: TvPurposesFragmentBinding) {
        (b.purposesList.adapter as? PurposeListAdapter)?.notifyPayloadChanged(model.purposesPosition)
    }
}

/*
 * Shows a TV dialog listing purpose categories, standalone purposes and an allow/deny-all row in a
 * RecyclerView fed by PurposesViewModel. Item clicks from the adapter callback push a category,
 * purpose, data-processing or storage-disclosure fragment onto the parent back stack in the
 * secondary container. Each of these sets scrollInProgress, so focus events during the transition
 * neither move the saved focus index nor scroll. LiveData observers refresh single rows and the
 * bulk row when a detail screen changes the selected item's state. requestFocus clears
 * scrollInProgress after positioning the list, and onDestroyView releases the list, binding and
 * observers and resets the cursor and focus indices.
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
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager

class TvPurposesFragment : AppCompatDialogFragment(), FocusableFragment {
    private val viewModel: PurposesViewModel by viewModels()

    @Inject
    lateinit var uiProvider: UiProvider

    private var binding: DidomiFragmentTvPurposesBinding? = null
    /**
     * Set in onAttach only when the host activity implements DetailActionListener; otherwise it
     * stays null and the left-navigation and dismiss calls do nothing.
     */
    private var listener: DetailActionListener? = null
    /**
     * When true, the next requestFocus jumps to the first row of view type 2 instead of restoring
     * the saved focus index.
     */
    private var focusPending = true
    /**
     * Starts true so focus changes fired while the list is first laid out are ignored until
     * requestFocus has positioned it.
     */
    private var scrollInProgress = true
    private val focusManager = FocusManager()

    private val purposeListener = object: TvPurposeAdapter.Callback {
        override fun onItemClicked(purposeListItem: ListItem) {
            when (purposeListItem) {
                is ListItem.Category -> {
                    showPurposeCategory(purposeListItem.category)
                }
                is ListItem.Purpose -> {
                    showPurposeDetail(purposeListItem.purpose)
                }
                else -> {
                    Log.e("No click callback for purposeListItem: $purposeListItem")
                }
            }
        }

        override fun onItemActionRequested(index: Int, dataProcessing: DataProcessing) {
            // The cursor index is stored before the detail screen opens; onDestroyView resets it
            // to View.NO_ID.
            viewModel.setCursorIndex(index)

            showDataProcessingDetail(dataProcessing)
        }

        override fun onBackRequested() {
            showStorageDisclosure()
        }

        override fun onLeftRequested() {
            // True only when touch exploration is on; a null context gives false, so returning
            // here restores the saved position.
            focusPending = context?.let { ContextUtils.isTouchExplorationEnabled(it) } == true
            listener?.onSecondAction()
        }

        override fun onBulkToggled(enabled: Boolean) {
            // The view model is updated first so that the rebuilt category and purpose items below
            // already reflect the new bulk state.
            viewModel.setAllPurposesEnabled(enabled)

            (binding?.recyclerView?.adapter as? TvPurposeAdapter)?.let {
                // Rebuild item dataset for ALLOW/DENY ALL changes.
                it.updateCategories(viewModel.categoryItems)
                it.updatePurposes(viewModel.standalonePurposeItems)
                // Also redraws the bulk row from the view model's global item.
                refreshAdapter()
            }
        }

        override fun onItemFocused(index: Int) {
            // Ignores focus while a detail screen opens or before requestFocus finishes, so the
            // stored focus index is not overwritten.
            if (scrollInProgress) {
                return
            }

            // Update current item position
            viewModel.setFocusIndex(index)

            // Ensure currently selected item is scrolled into view
            val recyclerView = binding?.recyclerView ?: return
            // Index of the last row; an empty adapter gives -1.
            val maxCount = recyclerView.adapter?.itemCount?.minus(1) ?: return
            val activity = activity ?: return
            // && binds tighter than ||. For example, with the list at the top and index 3, or at
            // the bottom with index equal to maxCount, the row is already visible and no scroll is
            // started.
            if (isAtTop(recyclerView) && index <= 4 || isAtBottom(recyclerView) && index == maxCount) {
                return
            }

            // Only invoke scroll if needed.
            activity.runOnUiThread { recyclerView.smoothScrollToPosition(index) }
        }
    }

    private fun showPurposeCategory(category: PurposeCategory) {
        // A newly opened category screen starts with its header index at 0.
        viewModel.setCategoryHeaderIndex(0)

        scrollInProgress = true
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_fade_out, R.anim.didomi_fade_in, R.anim.didomi_exit_to_right)
            .add(R.id.container_ctv_preferences_secondary, TvPurposeCategoryFragment.newInstance(category))
            .addToBackStack("TVPurposeCategoryFragment")
            .commit()
    }

    private fun showPurposeDetail(purpose: InternalPurpose) {
        scrollInProgress = true
        // Clears any earlier selection before the detail screen sets its own purpose.
        viewModel.resetSelections()

        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_fade_out, R.anim.didomi_fade_in, R.anim.didomi_exit_to_right)
            .add(R.id.container_ctv_preferences_secondary, TvPurposeDetailFragment.newInstance(purpose))
            .addToBackStack("TVPurposeDetailFragment")
            .commit()
    }

    private fun showDataProcessingDetail(dataProcessing: DataProcessing) {
        // Show data processing detail
        scrollInProgress = true
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_fade_out, R.anim.didomi_fade_in, R.anim.didomi_exit_to_right)
            .add(R.id.container_ctv_preferences_secondary, TvDataProcessingDetailFragment.newInstance(dataProcessing))
            .addToBackStack("io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
            .commit()
    }

    private fun showStorageDisclosure() {
        // Show SDK storage disclosure
        scrollInProgress = true
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_fade_out, R.anim.didomi_fade_in, R.anim.didomi_exit_to_right)
            .add(R.id.container_ctv_preferences_secondary, TvSdkStorageDisclosureFragment.newInstance())
            .addToBackStack("TVSdkStorageDisclosureFragment")
            .commit()
    }

    private fun updatePurposeCategory(category: PurposeCategory) {
        (binding?.recyclerView?.adapter as? TvPurposeAdapter)?.updateCategory(viewModel.createCategoryItem(category))

        // Each single-row update also redraws the bulk row, whose state depends on all purposes.
        refreshAdapter()
    }

    private fun updatePurpose(purpose: InternalPurpose) {
        (binding?.recyclerView?.adapter as? TvPurposeAdapter)?.updatePurpose(viewModel.createPurposeItem(purpose))

        refreshAdapter()
    }

    private fun updatePurposeState(purpose: InternalPurpose) {
        (binding?.recyclerView?.adapter as? TvPurposeAdapter)?.updatePurpose(viewModel.createPurposeItem(purpose))

        refreshAdapter()
    }

    private fun refreshAdapter() {
        (binding?.recyclerView?.adapter as? TvPurposeAdapter)?.updateBulk( viewModel.globalDataProcessingItem)
    }

    override fun onAttach(context: Context) {
        // Make dependencies available through injection
        Didomi.getInstance().getComponent()?.inject(this)

        super.onAttach(context)

        // The safe cast leaves listener null for hosts that do not implement the interface.
        listener = activity as? DetailActionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.Didomi_Theme_TVDialog)

        // Back and outside touches do not cancel the dialog, so leaving is routed through dismiss
        // and the listener.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // A transparent background with zero insets lets the layout fill the window without the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DidomiFragmentTvPurposesBinding.inflate(inflater, parent, false)

        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the SDK is not initialized properly, we need to dismiss this dialog
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss TVPurposesFragment")
            // The dismiss override also notifies the listener's first action.
            dismiss()
            return
        }

        focusPending = ContextUtils.isTouchExplorationEnabled(view.context)

        // Configure RecyclerView
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.adapter = TvPurposeAdapter(purposeListener, viewModel.purposesScreenItems)
            // With no item animator, the in-place row updates redraw without change animations.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = CenterLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(StickyHeaderItemDecoration(recyclerView) {
                    // Rows of view type 2 are drawn as sticky headers while scrolling;
                    // requestFocus uses the same view type as its scroll target.
                    position -> (recyclerView.adapter as TvPurposeAdapter).getItemViewType(position) == 2
            })
            RecyclerUtils.installAccessibilityDelegate(recyclerView)
            recyclerView.setHasFixedSize(true)
        }

        // The focus index is read before the selection reset below and passed to the key
        // interceptor as its starting position.
        val savedFocusIndex = viewModel.focusIndex
        binding?.root?.let { rootView ->
            KeyInterceptHelper.installRecyclerViewKeyIntercept(
                view = rootView,
                recyclerViewProvider = { binding?.recyclerView },
                focusIndex = savedFocusIndex
            )
        }

        viewModel.resetSelections()

        // Configure observers for detail views.
        viewModel.categoryStateLiveData.observe(viewLifecycleOwner) {
            // State changes with no selected category are ignored.
            val category = viewModel.selectedCategoryLiveData.value ?: return@observe

            updatePurposeCategory(category)
        }

        viewModel.purposeStateLiveData.observe(viewLifecycleOwner) {
            val purpose = viewModel.selectedPurposeLiveData.value ?: return@observe

            updatePurpose(purpose)
        }

        viewModel.purposeLegIntStateLiveData.observe(viewLifecycleOwner) {
            val purpose = viewModel.selectedPurposeLiveData.value ?: return@observe

            // Only purposes for which isLegIntNotEssential returns true redraw their row on a
            // legitimate-interest change.
            if (!viewModel.isLegIntNotEssential(purpose)) {
                return@observe
            }

            updatePurposeState(purpose)
        }

        focusManager.collectSecondStateFlow(this, uiProvider)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Lets the view model handle a close when the dialog is cancelled.
        viewModel.onCloseClicked()
    }

    override fun dismiss() {
        super.dismiss()

        // The host is told after the dialog itself is dismissed.
        listener?.onFirstAction()
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the focus collection started in onViewCreated, so it does not outlive the view.
        focusManager.cancelCollection()

        binding?.recyclerView?.let {
            // Detaching adapter and layout manager drops the list's references to this fragment's
            // callback.
            it.adapter = null
            it.layoutManager = null
        }

        binding = null

        // Clean up LiveData observers
        if (SdkStatus.isInitialized()) {
            // Observers are registered only after the initialization check in onViewCreated
            // passes, so they are removed under the same condition.
            viewModel.categoryStateLiveData.removeObservers(viewLifecycleOwner)
            viewModel.purposeStateLiveData.removeObservers(viewLifecycleOwner)
            viewModel.purposeLegIntStateLiveData.removeObservers(viewLifecycleOwner)

            viewModel.setCursorIndex(View.NO_ID)
            // The next view starts with focus on the first row.
            viewModel.setFocusIndex(0)
        }
    }


    override fun requestFocus() {
        val recyclerView = binding?.recyclerView ?: return
        if (focusPending) {
            // Quick scroll to the first matching item.
            focusPending = false
            // On the first focus, or after a return with touch exploration on, the list scrolls to
            // the first row of view type 2.
            RecyclerUtils.scrollToFirstMatch(recyclerView,
                positionFilter = { position: Int -> (recyclerView.adapter as? TvPurposeAdapter)?.getItemViewType(position) == 2 }
            )
            scrollInProgress = false
        } else {
            // Scroll to item for retained state.
            recyclerView.postDelayed({
                // The 100 ms delay lets the list lay out before it jumps to the stored index and
                // redraws that row; scrollInProgress is cleared only afterwards, so earlier focus
                // events are ignored.
                recyclerView.scrollToPosition(viewModel.focusIndex)
                (recyclerView.adapter as? TvPurposeAdapter)?.refreshItem(viewModel.focusIndex)
                scrollInProgress = false
            }, 100)
        }
    }

    companion object
}

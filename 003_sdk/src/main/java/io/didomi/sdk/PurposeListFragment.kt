package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Lists the purposes of the single category passed in the "category" argument and keeps their
 * toggles and the category toggle-all in sync with the model.
 */
internal class PurposeListFragment : Fragment(), Callback {

    @Inject
    lateinit var model: PurposeDetailViewModel

    @Inject
    lateinit var modelFactory: ScreenStateController

    private var binding: TvPurposeCategoryBinding? = null

    /**
     * Read from the arguments on each access, and asserted non-null, so newInstance must always be
     * used. From API 33 the typed getParcelable overload is used and the untyped one is
     * deprecated.
     */
    private val category: PurposeCategory
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("category", PurposeCategory::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable("category")!!
        }

    /**
     * Show the detail fragment of a purpose when clicking on the detail button
     */
    private fun showPurposeDetail(purpose: InternalPurpose) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right, R.anim.didomi_fade_out,
                R.anim.didomi_fade_in, R.anim.didomi_exit_to_right
            )
            .replace(R.id.container_ctv_preferences_secondary, LegitimateInterestFragment.factory.newInstance(purpose))
            .addToBackStack("TVPurposeDetailFragment")
            .commit()
    }

    /**
     * Change a purpose detail toggle
     */
    private fun refreshPurpose(purpose: InternalPurpose) {
        // Update detail purpose
        (binding?.list?.adapter as? PurposeListAdapter)?.updatePurpose(model.buildPurposeItem(purpose))

        // Update toggle all status
        refreshList()
    }

    /**
     * Change a purpose detail toggle
     */
    private fun updatePurposeItem(purpose: InternalPurpose) {
        // Update detail purpose
        (binding?.list?.adapter as? PurposeListAdapter)?.updatePurpose(model.buildPurposeItem(purpose))
    }

    /**
     * Change the toggle all on the category with the new purposes status
     */
    private fun refreshList() {
        // Update toggle all status
        (binding?.list?.adapter as? PurposeListAdapter)?.updateBulk(model.buildCategoryToggle())
    }

    /**
     * Injection runs before super.onAttach so model and modelFactory are set before any later
     * lifecycle callback reads them.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TvPurposeCategoryBinding.inflate(inflater, container, false).also { binding = it }.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Model
        model.clearSelections()
        // Selections are cleared before the category is selected, so no purpose left selected by
        // an earlier screen feeds the observers below.
        model.selectCategory(category)
        model.selectCategoryState(category)

        // Fires on any consent toggle change but only acts when a purpose is selected. It also
        // refreshes the toggle-all, since one purpose can change the category state.
        model.consentToggleState.observe(viewLifecycleOwner) {
            val purpose = model.selectedPurposeData.value ?: return@observe
            refreshPurpose(purpose)
        }

        model.legIntToggleState.observe(viewLifecycleOwner) {
            // Do not change the toggle for forced legitimate interest
            val purpose = model.selectedPurposeData.value ?: return@observe
            // Forced legitimate interest purposes keep their item unchanged, and the toggle-all is
            // not refreshed here.
            if (!model.isLegIntNotEssential(purpose)) return@observe

            updatePurposeItem(purpose)
        }

        binding?.apply {
            // UI
            list.adapter = PurposeListAdapter(itemListener, model.buildCategoryItems())
            list.itemAnimator = null
            list.layoutManager = CenterLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
            // Items whose view type is 2 stay pinned as sticky headers while the list scrolls.
            list.addItemDecoration(
                StickyHeaderDecoration(list) {
                    (list.adapter as PurposeListAdapter).getItemViewType(it) == 2
                }
            )
            list.setHasFixedSize(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.apply {
            list.adapter = null
            list.layoutManager = null
        }
        binding = null
        // Runs after binding is cleared. It only needs the arguments, which outlive the view.
        model.selectCategoryState(category)
        model.consentToggleState.removeObservers(viewLifecycleOwner)
        model.legIntToggleState.removeObservers(viewLifecycleOwner)
    }

    private val itemListener = object : PurposeListAdapter.PurposeListCallback {

        /**
         * Click on a purpose detail button
         */
        override fun onPurposeClicked(purposeListItem: ConsentListItem) {
            (purposeListItem as? ConsentListItem.PurposeItem)?.let {
                // Only purpose items open a detail screen. Any other item type is logged and
                // ignored.
                showPurposeDetail(it.purpose)
            } ?: Log.e("No click callback for purposeListItem: $purposeListItem")
        }

        override fun onPurposeToggled(purposeListItem: ConsentListItem, isChecked: Boolean) {
            // Toggle a purpose status
            (purposeListItem as? ConsentListItem.PurposeItem)?.let {
                // Toggle for the purposes in the detail fragment
                model.onPurposeToggle(it.purpose, isChecked)
                // Change detail purpose toggle immediately
                refreshPurpose(it.purpose)
            } ?: Log.e("No toggle callback for purposeListItem: $purposeListItem")
        }

        override fun onAllToggled(isChecked: Boolean) {
            // Toggle the state for the whole category
            model.onCategoryToggled(category, if (isChecked) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)
            // Update detail purposes and the navigation bar toggle
            (binding?.list?.adapter as? PurposeListAdapter)?.let { adapter ->
                adapter.onBulkToggled(isChecked)
                // Purposes are reloaded from the model after the category toggle, so each row
                // shows what the model applied rather than only the new check state.
                adapter.updatePurposes(model.categoryPurposeItems)
            }
        }

        override fun onDataProcessingClicked(index: Int, dataProcessing: DataProcessing) {
            // No action for the category detail fragment
        }

        override fun onHeaderClicked() {
            // No action for the category detail fragment
        }

        override fun onFooterClicked() {
            // No action for the category detail fragment
        }

        // The position is stored in the model so onAction can later re-apply it to the adapter.
        override fun onPositionSelected(position: Int) {
            model.setCategoriesPosition(position)

            // Redraw on the UI thread
            activity?.runOnUiThread {
                scrollToItem(position)
            }
        }

        private fun scrollToItem(position: Int) {
            // Scroll the list to the specific position.
            // For first items scroll to top
            var goToPosition = position
            // Positions 0 to 4 scroll to the very top, so 3 goes to 0 while 7 goes to 7.
            if (position <= 4) {
                goToPosition = 0
            }

            // Scroll to the position
            binding?.list?.smoothScrollToPosition(goToPosition)
        }
    }

    /**
     * The binding is captured now. The refresh uses it 100 ms later and does not read the field
     * again.
     */
    override fun onAction() {
        // Refresh the list after a short delay
        binding?.let { b ->
            b.rootLayout.postDelayed({
                refreshListDelayed(b)
            }, 100L)
        }
    }

    /**
     * Updates the adapter with the stored categories position
     */
    private fun refreshListDelayed(b: TvPurposeCategoryBinding) {
        (b.list.adapter as? PurposeListAdapter)
            ?.notifyPayloadChanged(model.categoriesPosition)
    }

    companion object {
        /**
         * The argument key must match the "category" key read by the category getter.
         */
        fun newInstance(category: PurposeCategory): PurposeListFragment {
            return PurposeListFragment().apply {
                val b = Bundle()
                b.putParcelable("category", category)
                arguments = b
            }
        }
    }
}

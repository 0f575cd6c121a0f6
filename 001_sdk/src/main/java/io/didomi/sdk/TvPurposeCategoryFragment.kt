/*
 * Shows one purpose category on TV as a list of purposes with a bulk toggle row, backed by
 * PurposesViewModel. When the view is created, it resets the view model's selections, selects this
 * category, builds the list adapter from the view model's items and observes the purpose state
 * LiveData. Those observers refresh the selected purpose's row. Clicking a purpose opens a detail
 * fragment in the secondary preferences container. Focus changes store the row position in the
 * view model, and requestFocus later uses that position to restore the scroll. All view model work
 * is skipped when the SDK is not initialized.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Individual fragment for the TV Purpose Category fragment, one per category.
 */
class TvPurposeCategoryFragment : Fragment(), FocusableFragment {

    @Inject
    internal lateinit var uiProvider: UiProvider

    private val viewModel: PurposesViewModel by ViewModelLazy(
        PurposesViewModel::class,
        FragmentViewModelStoreProducer(this),
        ViewModelFactoryProducer,
        ViewModelExtrasProducer
    )

    /**
     * Read from the "category" argument that newInstance writes. The `!!` throws if the fragment
     * was built without it. API 33 and up uses the typed getParcelable; older versions use the
     * deprecated untyped one.
     */
    private val category: PurposeCategory
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("category", PurposeCategory::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable("category")!!
        }

    /**
     * Non-null only between onCreateView and onDestroyView, so every callback reaches the list
     * through safe calls and does nothing once the view is gone.
     */
    private var binding: PurposeCategoryBinding? = null
    /**
     * Null until onCreate sets it from the touch exploration state. requestFocus sets it to false
     * after its first use, so the first-match scroll happens once per instance.
     */
    private var isTv: Boolean? = null

    // region callbacks
    private val purposeListener = object : TvPurposeAdapter.Callback {
        // Only purpose rows react to clicks; any other item type just logs an error.
        override fun onItemClicked(item: PurposeListItem) {
            when (item) {
                is PurposeListItem.Purpose ->
                    showPurposeDetail(item.purpose)
                else -> Log.e("No click callback for purposeListItem: $item")
            }
        }

        override fun onItemActionRequested(position: Int, dataProcessing: DataProcessing) {
            // do nothing
        }

        override fun onBackRequested() {
            // do nothing
        }

        override fun onLeftRequested() {
            // do nothing
        }

        // Applies the bulk choice to the whole category. It then replaces the purpose rows with
        // the view model's updated child items and redraws the bulk row, which may now show a
        // different state.
        override fun onBulkToggled(isChecked: Boolean) {
            val state = if (isChecked) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
            viewModel.onCategoryToggleClicked(category, state)
            (binding?.listView?.adapter as? TvPurposeAdapter)?.updatePurposes(viewModel.childPurposeItems)
            refreshPurposeList()
        }

        // The stored index is what scrollToPurposePosition and the key intercept return to.
        override fun onItemFocused(position: Int) {
            viewModel.setCategoryHeaderIndex(position)

            binding?.listView?.let {
                // Scroll to 'position' unless the list is at its top with the row near it,
                // or at its bottom with the row being the last one
                val lastPosition = (it.adapter ?: return).itemCount - 1
                // Example: the list is at its top and position 3 gets focus, so isRowUnderCenter
                // is false and there is no scroll. At position 6 the list scrolls. Focusing the
                // last row while at the bottom never scrolls. Nothing happens when the fragment
                // has no activity.
                activity?.let { activity ->
                    val isRowUnderCenter = !it.isAtTop() || position > 4
                    val isRowLast = it.isAtBottom() && position == lastPosition
                    if (isRowUnderCenter && !isRowLast) {
                        activity.runOnUiThread { it.smoothScrollToPosition(position) }
                    }
                }
            }
        }
    }
    // endregion

    private fun showPurposeDetail(selectedPurpose: InternalPurpose) {
        // navigate to the purpose fragment
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.didomi_enter_from_right, R.anim.didomi_fade_out, R.anim.didomi_fade_in, R.anim.didomi_exit_to_right)
            .replace(R.id.container_ctv_preferences_secondary, TVPurposeDetailFragment.newInstance(selectedPurpose))
            .addToBackStack("TVPurposeDetailFragment")
            .commit()
    }

    /**
     * Used for purpose state changes. It also redraws the bulk row, since one purpose changing can
     * change the "enable all" state.
     */
    private fun updatePurposeAndRefresh(purpose: InternalPurpose) {
        (binding?.listView?.adapter as? TvPurposeAdapter)?.updatePurpose(viewModel.createPurposeItem(purpose))
        refreshPurposeList()
    }

    /**
     * Used for legitimate interest changes. It updates only that purpose's row and leaves the bulk
     * row as it is.
     */
    private fun updatePurposeItem(purpose: InternalPurpose) {
        (binding?.listView?.adapter as? TvPurposeAdapter)?.updatePurpose(viewModel.createPurposeItem(purpose))
    }

    private fun refreshPurposeList() {
        (binding?.listView?.adapter as? TvPurposeAdapter)?.updateBulk(viewModel.enableAllDataProcessingItem)
    }

    /**
     * Jumps without animation to the stored header index and redraws that row.
     */
    private fun scrollToPurposePosition(view: RecyclerView) {
        view.scrollToPosition(viewModel.getCategoryHeaderIndex())
        (view.adapter as? TvPurposeAdapter)?.refreshItem(viewModel.getCategoryHeaderIndex())
    }

    /**
     * Injection runs before super.onAttach so uiProvider is set before the rest of the lifecycle.
     * It is skipped when the SDK has no component.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component?.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only computed when still null, so a false set by requestFocus is kept if onCreate runs
        // again on this instance.
        isTv = isTv ?: (context?.isTouchExplorationEnabled() == true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = PurposeCategoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make sure the Didomi SDK is initialized before working on the view model
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort TVPurposeCategoryFragment")
            return
        }

        // Clears earlier selections before selecting this category and its state.
        viewModel.apply {
            resetSelections()
            selectCategory(category)
            selectCategoryState(category)

            // Both observers ignore the emitted value and re-read the selected purpose. Nothing
            // happens when no purpose is selected.
            purposeStateLiveData.observe(viewLifecycleOwner) {
                viewModel.selectedPurposeLiveData.value?.let {
                    updatePurposeAndRefresh(it)
                }
            }
            purposeLegIntStateLiveData.observe(viewLifecycleOwner) {
                viewModel.selectedPurposeLiveData.value?.let {
                    // Only purposes whose legitimate interest is not essential get their row
                    // updated.
                    if (viewModel.isLegIntNotEssential(it)) {
                        updatePurposeItem(it)
                    }
                }
            }
        }

        // Rows of view type 2 are drawn as sticky headers. Item animations are turned off so that
        // in-place row updates do not animate.
        binding?.listView?.let { recyclerView ->
            recyclerView.adapter = TvPurposeAdapter(purposeListener, viewModel.categoryScreenItems)
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = CenterLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(
                StickyHeaderItemDecoration(recyclerView) { position ->
                    (recyclerView.adapter as TvPurposeAdapter).getItemViewType(position) == 2
                }
            )
            RecyclerAccessibilityUtils.installAccessibilityDelegate(recyclerView)
            recyclerView.setHasFixedSize(true)
        }

        // Install the key intercept on the root view, targeting the list
        val categoryIndex = viewModel.getCategoryHeaderIndex()
        binding?.root?.let { rootView ->
            KeyInterceptHelper.installRecyclerViewKeyIntercept(
                rootView, { binding?.listView }, categoryIndex
            )
        }
    }

    /**
     * Detaches the adapter and layout manager before dropping the binding. It then re-selects the
     * category state in the view model and removes both observers, but only when the SDK is
     * initialized.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.listView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null

        // Only touch the view model when the Didomi SDK is initialized
        if (SdkStatus.isInitialized()) {
            viewModel.apply {
                selectCategoryState(category)
                purposeStateLiveData.removeObservers(viewLifecycleOwner)
                purposeLegIntStateLiveData.removeObservers(viewLifecycleOwner)
            }
        }
    }

    /**
     * Does nothing when there is no view. Otherwise it either scrolls once to the first type-2 row
     * (touch exploration) or, after a delay, restores the stored position.
     */
    override fun requestFocus() {
        val recyclerView = binding?.listView
        if (recyclerView != null) {
            if (isTv == true) {
                // With touch exploration enabled, scroll once to the first item of view type 2
                isTv = false
                RecyclerAccessibilityUtils.scrollToFirstMatch(recyclerView) { position -> (recyclerView.adapter as? TvPurposeAdapter)?.getItemViewType(position) == 2 }
            } else {
                // Otherwise scroll to and refresh the stored position
                recyclerView.postDelayed({ scrollToPurposePosition(recyclerView) }, 100L)
            }
        }
    }

    companion object {

        /**
         * Stores the category under the key that the category getter reads.
         */
        fun newInstance(purposeCategory: PurposeCategory): TvPurposeCategoryFragment {
            return TvPurposeCategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("category", purposeCategory)
                }
            }
        }
    }
}

/*
 * Fragment for TV layouts that lists the selected purpose's illustration items in a RecyclerView
 * and opens a vendors screen when a purpose entry is chosen. The adapter calls back through the
 * listener. A selection stores the list type and replaces the secondary container with
 * TvPurposeVendorsFragment on the back stack, while a position request scrolls the list. The
 * binding exists only between onCreateView and onDestroyView, so every use of it goes through a
 * null check. requestFocus scrolls to the first header-type item once, then re-notifies the
 * adapter about the stored list type on later calls.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.view.ctv.CenterLayoutManager

/**
 * An additional fragment for TV layouts, listing the illustration items of the selected purpose.
 */
internal class PurposeAdditionalInfoFragment : Fragment(), FocusableFragment {

    private val listener = object : PurposeListAdapter.Callback {
        override fun onPurposeSelected(listType: PurposeType) {
            showVendorsFragment(listType)
        }

        override fun onPositionSelected(position: Int) {
            // Runs on the UI thread. The null-safe binding access makes it a no-op once the view
            // is destroyed.
            activity?.runOnUiThread {
                binding?.listView?.smoothScrollToPosition(position)
            }
        }
    }

    private fun showVendorsFragment(listType: PurposeType) {
        // Does nothing while no purpose is selected. The stored listType is read again when the
        // view is built and in requestFocus.
        viewModel.selectedPurposeLiveData.value?.let { internalPurpose ->
            this.listType = listType
            val fragment = TvPurposeVendorsFragment.newInstance(internalPurpose, listType)
            requireActivity().supportFragmentManager.commit {
                setCustomAnimations(
                    R.anim.didomi_enter_from_right, /* enter */
                    R.anim.didomi_fade_out, /* exit */
                    R.anim.didomi_fade_in, /* popEnter */
                    R.anim.didomi_exit_to_right_alpha /* popExit */
                )
                replace(R.id.container_ctv_preferences_secondary, fragment)
                // The back stack entry lets back navigation return to this fragment with the pop
                // animations above.
                addToBackStack("io.didomi.dialog.TV_PURPOSE_VENDORS_FRAGMENT")
            }
        }
    }

    private val viewModel: PurposeDetailViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { ViewModelFactory() }
    )
    private var binding: TvPurposeAdditionalInfoBinding? = null
    private var listType: PurposeType? = null
    private var isTelevision: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Computed once per fragment instance. requestFocus later clears it to false.
        if (isTelevision == null) {
            isTelevision = context?.isTouchExplorationEnabled() ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TvPurposeAdditionalInfoBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before any adapter is set, so the list stays empty when the SDK is not
        // initialized.
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss TVPurposeAdditionalInfoFragment")
            return
        }

        // Init adapter with illustration items.
        val adapter = PurposeListAdapter(listener, viewModel.getPurposeIllustrationItems())
        // Position of the stored list type, passed to the key intercept for the list.
        val position = adapter.getPositionOfPurpose(listType)
        binding?.root?.let {
            KeyInterceptHelper.installRecyclerViewKeyIntercept(it, { binding?.listView }, position)
        }

        // Init recycler with illustration items.
        binding?.listView?.let {
            it.adapter = adapter
            // Without an item animator, refreshes triggered by notifyPurposeChanged redraw without
            // change animations.
            it.itemAnimator = null

            // Handle layout manager
            it.layoutManager = CenterLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            // Handle item decoration
            it.addItemDecoration(
                StickyHeaderItemDecoration(
                    recyclerView = it,
                    isHeader = { position ->
                        adapter.getItemViewType(position) == 1
                    }
                )
            )
            RecyclerUtils.installAccessibilityDelegate(it)
            // Tells RecyclerView that item changes do not resize the list itself.
            it.setHasFixedSize(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, layout manager and key listener before the binding is dropped, so
        // the list no longer holds them.
        binding?.listView?.let {
            it.adapter = null
            it.layoutManager = null
            it.setOnKeyListener(null)
        }
        binding = null
    }

    override fun requestFocus() {
        val listView = binding?.listView ?: return

        // Only the first focus while the flag is true takes this branch. Clearing the flag sends
        // every later call to the delayed notify branch.
        if (isTelevision == true) {
            isTelevision = false
            // Only on the first focus: scroll to the first matching item.
            RecyclerUtils.scrollToFirstMatch(listView) { position ->
                (listView.adapter as? PurposeListAdapter)?.getItemViewType(position) == 1
            }
        } else {
            // After 100 ms, asks the adapter to refresh the item for the stored list type.
            listView.postDelayed({
                (listView.adapter as? PurposeListAdapter)?.notifyPurposeChanged(listType)
            }, 100L)
        }
    }
}

/*
 * Shows a TV screen that lists the items the activity-scoped TVViewModel builds for one
 * data-processing legal type, which newInstance passes in through the fragment arguments. The view
 * binding is created in onCreateView, filled and wired in onViewCreated, and released in
 * onDestroyView, so it is non-null only between those calls. The list centers items with
 * CenterLayoutManager, keeps view type 1 rows as sticky headers, and scrolls by a fixed step on
 * D-pad up and down releases.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.ctv.CenterLayoutManager

/**
 * A [Fragment] that displays the vendor additional information.
 */
internal class TVVendorAdditionalInfoFragment : Fragment() {

    /**
     * Nullable so the fragment holds no view tree once onDestroyView clears it.
     */
    private var binding: DidomiFragmentTvVendorAdditionalInfoBinding? = null
    private val viewModel by activityViewModels<TVViewModel>()

    /**
     * Read again on each access; with no argument it falls back to CONSENT, and a stored string
     * that is not an enum name makes valueOf throw.
     */
    private val legalType: TVDataProcessingLegalType
        get() = arguments?.getString(DATA_PROCESSING_TYPE)?.let {
            TVDataProcessingLegalType.valueOf(it)
        } ?: TVDataProcessingLegalType.CONSENT

    companion object {
        private const val DATA_PROCESSING_TYPE = "DATA_PROCESSING_TYPE"

        /**
         * Create a new instance of the [TVVendorAdditionalInfoFragment] with the provided
         * [TVDataProcessingLegalType].
         * @param vendorLegalType The legal type of the data processing.
         * @return A new instance of the [TVVendorAdditionalInfoFragment].
         */
        fun newInstance(vendorLegalType: TVDataProcessingLegalType) = TVVendorAdditionalInfoFragment().apply {
            arguments = Bundle().apply {
                // legalType reads this back with valueOf, so the enum's toString must give a name
                // that valueOf accepts.
                putString(DATA_PROCESSING_TYPE, vendorLegalType.toString())
            }
        }

        private fun handleDpadScroll(
            view: View,
            recyclerView: RecyclerView,
            v: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // The step comes from a dimension resource, so its pixel size follows the screen
            // density.
            val scrollDelta = view.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)

            // Only key releases scroll; presses and any other key return false, so default focus
            // handling still gets them.
            if (event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        recyclerView.smoothScrollBy(0, -scrollDelta)
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        recyclerView.smoothScrollBy(0, scrollDelta)
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * The binding is inflated unattached, and the returned root is attached by the fragment
     * framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val newBinding = DidomiFragmentTvVendorAdditionalInfoBinding.inflate(
            layoutInflater,
            container,
            false
        )
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before the adapter is set, so the list stays empty while the SDK is not
        // initialized.
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss TVVendorAdditionalInfoFragment")
            return
        }

        binding?.let { binding ->
            binding.list.let { recyclerView ->
                recyclerView.adapter = ItemListAdapter(viewModel.buildLegalTypeItems(legalType))
                recyclerView.itemAnimator = null
                // Set after the adapter; the listener and decoration below also rely on the
                // adapter being in place.
                recyclerView.layoutManager = CenterLayoutManager(
                    recyclerView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                recyclerView.addItemDecoration(
                    StickyHeaderItemDecoration(recyclerView) { position ->
                        // Items of view type 1 (header) are the sticky ones
                        recyclerView.adapter?.getItemViewType(position) == 1
                    }
                )

                // Set has fixed size
                recyclerView.setHasFixedSize(true)

                // Handle D-Pad key events for scrolling
                recyclerView.setOnKeyListener { v, keyCode, event ->
                    handleDpadScroll(view, recyclerView, v, keyCode, event)
                }
            }
        }
    }

    /**
     * Detaches the adapter, layout manager and key listener before dropping the binding, so the
     * RecyclerView keeps no references to them after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.list?.let {
            it.adapter = null
            it.layoutManager = null
            it.setOnKeyListener(null)
        }
        binding = null
    }
}

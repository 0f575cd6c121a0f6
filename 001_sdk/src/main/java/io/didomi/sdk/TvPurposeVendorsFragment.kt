/*
 * Shows, on TV, the vendors tied to one purpose for the consent item type passed in. The arguments
 * carry the purpose as a parcelable and the type as its enum ordinal. onViewCreated decodes both,
 * loads them into PartnersListItemsProvider and builds the list adapter from its items, with view
 * type 1 rows as sticky headers. D-pad up and down releases scroll the list by a fixed pixel
 * amount. onDestroyView detaches the adapter, layout manager and key listener.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose

internal class TvPurposeVendorsFragment : Fragment() {

    private val viewModel: PartnersListItemsProvider by ViewModelLazy(
        PartnersListItemsProvider::class,
        FragmentViewModelStoreProducer(this),
        ViewModelFactoryProducer,
        ViewModelExtrasProducer
    )

    private var binding: TvPurposeVendorsBinding? = null

    /**
     * Only key releases are handled; key presses return false. Up scrolls by the negative
     * dimension and down by the positive one. Any other key returns false, so the default handling
     * applies.
     */
    @Suppress("ReturnCount")
    private fun onKeyNavigate(listView: RecyclerView, keyView: View, keyCode: Int, event: KeyEvent): Boolean {
        val scroll = listView.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)
        if (event.action != KeyEvent.ACTION_UP) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            listView.smoothScrollBy(0, -scroll)
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            listView.smoothScrollBy(0, scroll)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = TvPurposeVendorsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make sure the Didomi SDK is initialized before working on the view model
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort TVPurposeVendorsFragment")
            return
        }

        val purposeArg: InternalPurpose? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("purpose", InternalPurpose::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<InternalPurpose>("purpose")
        }
        // When the key is absent, Bundle.getInt returns 0, so the type falls back to the first
        // entry. The value is null only when there are no arguments at all. An ordinal equal to or
        // above the number of entries also gives null.
        val infoTypeArg = arguments?.getInt("info_type")
        val infoTypeArgValue = infoTypeArg?.takeIf { it < ConsentItemType.entries.size }?.let { ConsentItemType.entries[it] }

        // Either value being null throws here, but only after the SDK check has passed.
        if (purposeArg == null || infoTypeArgValue == null) {
            throw IllegalArgumentException("Missing purpose or info_type parameter")
        } else {
            // The purpose must be loaded before buildItems, because the items are built from it.
            viewModel.loadPurpose(purposeArg, infoTypeArgValue)

            binding?.vendorsList?.let { recyclerView ->
                recyclerView.adapter = TvPurposeListAdapter(viewModel.buildItems(recyclerView.context))
                recyclerView.itemAnimator = null
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                recyclerView.addItemDecoration(
                    StickyHeaderItemDecoration(recyclerView) { position ->
                        recyclerView.adapter?.getItemViewType(position) == 1
                    }
                )
                recyclerView.setHasFixedSize(true)
                // The listener is set on the list itself, so it only receives keys while the list
                // has focus.
                recyclerView.setOnKeyListener { view, keyCode, event ->
                    onKeyNavigate(recyclerView, view, keyCode, event)
                }
            }
        }
    }

    /**
     * Also removes the key listener so it no longer holds the list and this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.vendorsList?.apply {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }
        binding = null
    }

    companion object {

        /**
         * The type is stored by ordinal, so decoding relies on ConsentItemType.entries keeping the
         * same order.
         */
        fun newInstance(purpose: InternalPurpose, listType: ConsentItemType): TvPurposeVendorsFragment {
            return TvPurposeVendorsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("purpose", purpose)
                    putInt("info_type", listType.ordinal)
                }
            }
        }
    }
}

/*
 * Shows a vertical TV-style list of the items that the injected VendorDetailViewModel returns for
 * one TVDataProcessingLegalType. newInstance stores that type as a string in the fragment
 * arguments, and legalType reads it back on each access. Injection happens in onAttach, before
 * onViewCreated builds the adapter from the model. onDestroyView detaches the adapter, layout
 * manager and key listener before dropping the binding. D-pad up and down releases scroll the list
 * by a fixed pixel step.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject

internal class DataProcessingFragment : Fragment() {

    private var binding: TvVendorAdditionalInfoBinding? = null

    @Inject
    lateinit var model: VendorDetailViewModel

    /**
     * A missing argument falls back to CONSENT, but a string matching no enum constant makes
     * valueOf throw IllegalArgumentException.
     */
    private val legalType: TVDataProcessingLegalType
        get() = (arguments?.getString("DATA_PROCESSING_TYPE")
            ?.let { TVDataProcessingLegalType.valueOf(it) } ?: TVDataProcessingLegalType.CONSENT)

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach ensures model is set before onViewCreated reads it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TvVendorAdditionalInfoBinding.inflate(layoutInflater, container, false)
        return binding?.rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            list.adapter = TvVendorItemsAdapter(model.getLegalTypeItems(legalType))
            list.itemAnimator = null
            list.layoutManager = CenterLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
            list.addItemDecoration(
                StickyHeaderDecoration(list) {
                    // Any position whose adapter view type is 1 is drawn as a sticky header.
                    list.adapter?.getItemViewType(it) == 1
                }
            )
            list.setHasFixedSize(true)
            // Scroll the list with the up/down keys
            list.setOnKeyListener { v, keyCode, event ->
                handleKeyScroll(view, list, v, keyCode, event)
            }
        }
    }

    /**
     * Handle up/down buttons to move through list
     */
    private fun handleKeyScroll(
        view: View,
        recycler: RecyclerView,
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        val deltaScroll: Int = view.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)
        // Only key-up events scroll, so one press moves the list once; other actions return false
        // and stay unconsumed.
        if (event.action != KeyEvent.ACTION_UP) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // A negative dy moves the content toward the top by deltaScroll pixels.
                recycler.smoothScrollBy(0, -deltaScroll)
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                recycler.smoothScrollBy(0, deltaScroll)
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.apply {
            list.adapter = null
            list.layoutManager = null
            list.setOnKeyListener(null)
        }
        // Clearing the binding means the fragment keeps no view references while it waits on the
        // back stack without a view.
        binding = null
    }

    companion object {
        fun newInstance(vendorLegalType: TVDataProcessingLegalType): DataProcessingFragment {
            return DataProcessingFragment().apply {
                val b = Bundle()
                // The stored string must be one that valueOf in legalType accepts.
                b.putString("DATA_PROCESSING_TYPE", vendorLegalType.toString())
                arguments = b
            }
        }
    }
}

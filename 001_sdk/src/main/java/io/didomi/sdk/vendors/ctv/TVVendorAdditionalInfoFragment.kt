/*
 * Shows, on TV, the extra text of one legal basis for the vendor chosen in the shared vendors
 * model, in a vertical list whose adapter reads that model. The legal type travels as an enum name
 * in the arguments bundle that newInstance sets and legalType reads back. Injection in onCreate
 * must run before onCreateView, which builds the adapter from model. The list's key listener turns
 * released D-pad up and down presses into smooth scrolls of a fixed step, and onDestroyView
 * removes it again.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.vendors.TVVendorAdditionalInfoAdapter
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.VendorLegalType
import javax.inject.Inject

/**
 * Scrollable read-more text of one legal basis of the selected vendor. D-pad up and down scroll it.
 * This file holds the TV line's screen that its injector fills; the older
 * TVVendorAdditionalInfoFragment.kt beside the root stays out of the build.
 */
internal class TVVendorAdditionalInfoFragment : Fragment() {

    @Inject
    lateinit var model: TVVendorsViewModel

    private lateinit var readMoreRecyclerView: RecyclerView

    /**
     * Read again on each access. With no arguments or no stored name it falls back to CONSENT,
     * while a stored name that matches no constant makes valueOf throw.
     */
    private val legalType: VendorLegalType
        get() = arguments?.getString(LEGAL_TYPE)?.let { VendorLegalType.valueOf(it) } ?: VendorLegalType.CONSENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tv_purpose_additional_info, parent, false)
        readMoreRecyclerView = view.findViewById(R.id.recycler_read_more)
        readMoreRecyclerView.setHasFixedSize(true)
        readMoreRecyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        readMoreRecyclerView.adapter = TVVendorAdditionalInfoAdapter(model, legalType)
        readMoreRecyclerView.itemAnimator = null
        readMoreRecyclerView.setOnKeyListener { v, keyCode, event -> scrollOnKey(v, keyCode, event) }
        return view
    }

    override fun onDestroyView() {
        // The listener lambda calls scrollOnKey and so holds this fragment; it is dropped together
        // with the view.
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    private fun scrollOnKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // The step is a dimension resource, so its pixel size follows the screen density. It is
        // looked up on every key event.
        val deltaScroll = v.resources.getDimensionPixelSize(R.dimen.didomi_tv_delta_scroll)
        // Only the key release scrolls, so one press moves one step. Presses going down and all
        // other keys return false and stay unconsumed for other handlers.
        if (event.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                readMoreRecyclerView.smoothScrollBy(0, -deltaScroll)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                readMoreRecyclerView.smoothScrollBy(0, deltaScroll)
                return true
            }
        }
        return false
    }

    companion object {
        private const val LEGAL_TYPE = "LEGAL_TYPE"

        fun newInstance(legalType: VendorLegalType) = TVVendorAdditionalInfoFragment().apply {
            arguments = Bundle().apply { putString(LEGAL_TYPE, legalType.name) }
        }
    }
}

/*
 * Shows a scrolling list of read-more items for purposes on TV, filled by an adapter built over
 * the injected purposes view model. Rows of the title-description type are treated as headers by
 * the item decoration. Releases of D-pad up and down scroll the list by a fixed amount from a
 * dimension resource. The adapter is refreshed on every resume, and the key listener is removed
 * when the view is destroyed.
 */
package io.didomi.sdk.purpose.ctv

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.HeaderItemDecoration
import io.didomi.sdk.adapters.TVReadMoreRecyclerItem
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.purpose.ctv.adapter.TVPurposesAdditionalInfoAdapter
import javax.inject.Inject

internal class TVPurposeAdditionalInfoFragment : Fragment() {

    companion object {
        const val TAG = "io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT"
    }

    // ViewModel (injected)
    @Inject
    lateinit var model: TVPurposesViewModel

    private lateinit var readMoreRecyclerView: RecyclerView

    private lateinit var adapter: TVPurposesAdditionalInfoAdapter

    /**
     * Only ACTION_UP is acted on. A down release scrolls by +deltaScroll pixels and an up release
     * by -deltaScroll; other keys return false.
     */
    private fun scrollOnKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        val deltaScroll = v.resources.getDimensionPixelSize(R.dimen.didomi_tv_delta_scroll)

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tv_purpose_additional_info, parent, false)
        adapter = TVPurposesAdditionalInfoAdapter(model)
        readMoreRecyclerView = view.findViewById(R.id.recycler_read_more)
        readMoreRecyclerView.setHasFixedSize(true)
        readMoreRecyclerView.layoutManager = CenterLayoutManager(view.context, RecyclerView.VERTICAL, false)
        readMoreRecyclerView.adapter = adapter
        readMoreRecyclerView.addItemDecoration(
            HeaderItemDecoration(
                readMoreRecyclerView
            ) {
                // Every position whose view type is title-description is drawn as a header.
                adapter.getItemViewType(it) == TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
            }
        )
        // With no item animator, refreshed items change in place without animation.
        readMoreRecyclerView.itemAnimator = null

        // Listen to key presses
        readMoreRecyclerView.setOnKeyListener { v, keyCode, event ->
            scrollOnKey(
                view,
                keyCode,
                event
            )
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the items each time the fragment resumes, so the list reflects the model's
        // current state.
        adapter.updateRecyclerItems()
    }

    override fun onDestroyView() {
        // Removing the listener drops its hold on this fragment after the view is destroyed.
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }
}

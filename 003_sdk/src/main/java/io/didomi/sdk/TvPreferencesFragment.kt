/*
 * Shows the details of the selected purpose on TV as a vertical list and opens that purpose's
 * vendor list on request. The model is injected in onAttach, and onViewCreated builds the list
 * from the model's purpose detail items, with itemListener receiving the adapter's clicks. A
 * list-type click pushes a vendor fragment into the secondary container, while an item click
 * scrolls the list to that row. The binding exists only between onCreateView and onDestroyView, so
 * every later use goes through a null-safe call.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject

internal class TvPreferencesFragment : Fragment() {
    companion object

    /**
     * The adapter keeps this listener, and it reads binding only when a click arrives, so a scroll
     * request after onDestroyView does nothing.
     */
    private val itemListener = object : PurposeAdditionalInfoAdapter.ClickCallback {
        override fun onListTypeClick(listType: ItemType) {
            showPurposeVendors(listType)
        }

        override fun onItemClick(position: Int) {
            // The scroll runs on the UI thread and is skipped when the fragment is no longer
            // attached to an activity.
            activity?.runOnUiThread {
                binding?.list?.smoothScrollToPosition(position)
            }
        }
    }

    @Inject
    internal lateinit var model: PreferencesModel

    private var binding: TvPurposeAdditionalInfoBinding? = null

    private fun showPurposeVendors(listType: ItemType) {
        // The cast requires the injected model to be a DidomiViewModel; nothing opens while no
        // purpose is selected.
        val purpose = (model as DidomiViewModel).selectedPurposeData.value ?: return

        val fragment = TvPurposeVendorsFragment.newInstance(purpose, listType)

        // Adding the transaction to the back stack lets Back pop the vendor fragment and return to
        // this list.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right, R.anim.didomi_fade_out,
                R.anim.didomi_fade_in, R.anim.didomi_exit_to_right_alpha
            )
            .replace(R.id.container_ctv_preferences_secondary, fragment)
            .addToBackStack("io.didomi.dialog.TV_PURPOSE_VENDORS_FRAGMENT")
            .commit()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that model is set before any later lifecycle
        // step reads it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TvPurposeAdditionalInfoBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            with(list) {
                adapter = PurposeAdditionalInfoAdapter(
                    itemListener,
                    model.buildPurposeDetailItems()
                )
                itemAnimator = null
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Rows of view type 1 are treated as sticky headers
                addItemDecoration(
                    StickyHeaderDecoration(
                        this
                    ) { position -> adapter?.getItemViewType(position) == 1 }
                )
                setHasFixedSize(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter holds itemListener, which refers to this fragment, so it is detached here
        // along with the layout manager when the view goes away.
        binding?.run {
            with(list) {
                adapter = null
                layoutManager = null
                setOnKeyListener(null)
            }
        }

        binding = null
    }
}

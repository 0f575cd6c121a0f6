/*
 * Shows a TV-style scrolling list of vendor items for one purpose. The purpose and an item type
 * are passed as fragment arguments through newInstance and are read back in onViewCreated. They
 * are handed to the injected model before it builds the adapter items. D-pad up and down key-ups
 * scroll the list by a fixed dimension step, and the list's adapter, layout manager and key
 * listener are detached when the view is destroyed.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import javax.inject.Inject

class PurposeListFragment2 : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: TvPurposeVendorsFragmentBinding? = null

    @Inject
    lateinit var model: VendorListItemsFactory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that model is set before any view callback reads
        // it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TvPurposeVendorsFragmentBinding.inflate(inflater, parent, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val purpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("purpose", InternalPurpose::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<InternalPurpose>("purpose")
        }

        // The type is stored as an ordinal, and an index at or past ItemType.values().size maps to
        // null. Bundle.getInt returns 0 for a missing key, so only absent arguments yield null
        // here.
        val listType = arguments?.getInt("info_type")?.let { if (it < ItemType.values().size) ItemType.values()[it] else null }

        // A fragment built without newInstance arguments fails here instead of showing an empty
        // list.
        if ((purpose == null) || listType == null) {
            throw IllegalArgumentException("Missing purpose or info_type parameter")
        }

        (model as PurposeDetailViewModel).selectPurpose(purpose, listType)

        // The items are built only after selectPurpose has run on the model. The model is cast to
        // PurposeDetailViewModel, so an injected factory of any other type throws
        // ClassCastException.
        binding?.let { binding ->
            binding.purposeVendorsList.apply {
                adapter = TVPurposeVendorsAdapter(model.buildItems(context))
                // With no item animator, adapter updates apply without change animations.
                itemAnimator = null
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(
                    StickyHeaderDecoration(this) {
                        // Items of view type 1 are the sticky headers
                        adapter?.getItemViewType(it) == 1
                    }
                )
                // Tells RecyclerView that adapter changes do not alter its own size, so it can
                // skip a relayout of itself.
                setHasFixedSize(true)

                setOnKeyListener { view, keyCode, event ->
                    onListKeyNavigate(
                        this,
                        view,
                        keyCode,
                        event
                    )
                }
            }
        }
    }

    private fun onListKeyNavigate(
        recyclerView: RecyclerView,
        _view: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // The scroll step comes from a dimension resource; up uses its negative, for example -N
        // pixels for a step of N.
        val verticalScrollBy = recyclerView
            .resources
            .getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)

        // Key-down events are never consumed, so each press scrolls once, on release.
        return when {
            (event.action != KeyEvent.ACTION_UP) -> false
            (keyCode == KeyEvent.KEYCODE_DPAD_UP) -> {
                recyclerView.smoothScrollBy(0, -verticalScrollBy)
                true
            }
            (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) -> {
                recyclerView.smoothScrollBy(0, verticalScrollBy)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let { binding ->
            binding.purposeVendorsList.apply {
                adapter = null
                layoutManager = null
                // Clearing the adapter, layout manager and listener drops the list's references
                // before the binding is released.
                setOnKeyListener(null)
            }
        }
        binding = null
    }

    companion object {
        fun newInstance(purpose: InternalPurpose, listType: ItemType): PurposeListFragment2 {
            return PurposeListFragment2().apply {
                arguments = Bundle().apply {
                    putParcelable("purpose", purpose)
                    // The ordinal is mapped back through ItemType.values() in onViewCreated, so
                    // reordering ItemType changes what saved arguments mean.
                    putInt("info_type", listType.ordinal)
                }
            }
        }
    }
}

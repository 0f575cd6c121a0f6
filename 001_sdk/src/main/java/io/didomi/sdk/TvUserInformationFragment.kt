/*
 * Shows the user-information list on TV. Items come from a UserInformationViewModel scoped to the
 * host activity and go to a TvUserInfoAdapter, and rows of view type 1 stay pinned as sticky
 * headers. When a D-pad up or down key is released, the list scrolls by a fixed dimension. The
 * binding exists from onCreateView to onDestroyView, which releases the list's adapter, layout
 * manager and key listener before it clears the binding.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class TvUserInformationFragment : Fragment() {

    /**
     * The model lives in the activity's ViewModelStore, so it outlasts this fragment's view. Any
     * other user of that store gets the same instance for this class.
     */
    private val viewModel: UserInformationViewModel by ViewModelLazy(
        UserInformationViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )
    private var binding: DidomiFragmentTvUserInformationBinding? = null

    companion object {
        fun createInstance(): TvUserInformationFragment {
            return TvUserInformationFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DidomiFragmentTvUserInformationBinding.inflate(inflater, container, false)

        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Abort early if Didomi is not ready
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort TVUserInformationFragment")
            // After this early return, the list has no adapter, no layout manager and no key
            // handling.
            return
        }

        binding?.recyclerView?.apply {
            adapter = TvUserInfoAdapter(
                viewModel.items
            )
            itemAnimator = null

            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )

            addItemDecoration(
                StickyHeaderItemDecoration(
                    this
                ) { itemPosition ->
                    this.adapter?.let { adapter ->
                        adapter.getItemViewType(itemPosition) == 1
                    } ?: false
                }
            )
            setHasFixedSize(true)

            setOnKeyListener { v, keyCode, event -> handleKeyEvent(this, v, keyCode, event) }
        }
    }

    private fun handleKeyEvent(
        recyclerView: RecyclerView,
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        val deltaScroll = recyclerView.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_delta_scroll)

        // Only key-up events act, so each press scrolls once. Key-down events and other keys
        // return false, so they are left unhandled here.
        return when {
            (event.action != KeyEvent.ACTION_UP) -> {
                false
            }

            keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                recyclerView.smoothScrollBy(0, -deltaScroll)
                true
            }

            keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                recyclerView.smoothScrollBy(0, deltaScroll)
                true
            }

            else -> {
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear references held to the views
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }
        binding = null
    }
}

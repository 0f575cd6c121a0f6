/*
 * Shows the details of one purpose on TV as a RecyclerView, with rows from PurposeDetailViewModel
 * drawn by TVPurposeDetailAdapter. The purpose travels in the fragment arguments: createInstance
 * sets it, and the getter reads it back on each access. Adapter callbacks write consent or
 * legitimate-interest changes to the view model and push the recomputed rows back into the
 * adapter. They also scroll the list as the selection moves and open the additional-info screen.
 * The first requestFocus after creation may scroll to a matching row, and later calls refresh the
 * rows after a short delay.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.view.ctv.CenterLayoutManager

/**
 * A [Fragment] for Didomi Purpose details screen on TV
 * It implements the [FocusableFragment] to handle the focus events
 * It uses the [PurposeDetailViewModel] to handle the business logic
 * It uses the [TVPurposeDetailAdapter] to display the list of items
 */
internal class TVPurposeDetailFragment : Fragment(), FocusableFragment {

    companion object {
        /**
         * Create the fragment through this factory, because the purpose getter throws a
         * NullPointerException when the "purpose" argument is absent.
         */
        fun createInstance(
            purpose: InternalPurpose
        ): TVPurposeDetailFragment {
            return TVPurposeDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("purpose", purpose)
                }
            }
        }
    }

    private val purpose: InternalPurpose
        get() {
            // The class-typed getParcelable overload exists from Android 13, so older versions use
            // the deprecated untyped one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("purpose", InternalPurpose::class.java)!!
            } else {
                @Suppress("DEPRECATION") requireArguments().getParcelable<InternalPurpose>("purpose")!!
            }
        }

    private lateinit var purposeDetailsAdapter: TVPurposeDetailAdapter
    private val viewModel by viewModels<PurposeDetailViewModel>()
    private var binding: PurposeDetailBinding? = null
    /**
     * Stays null until the first onCreate sets it, and requestFocus sets it to false after using
     * it once.
     */
    private var isTv: Boolean? = null

    /**
     * Each change is written to the view model first, so the rows read back afterwards already
     * include it.
     */
    private val listener = object : TVPurposeDetailAdapter.PurposeDetailsListener {
        override fun onToggleChanged(status: Boolean) {
            viewModel.setPurposeConsent(status)
            purposeDetailsAdapter.updateItems(viewModel.getRowsAfterConsentChange(true))
        }

        override fun onStatusChanged(status: Boolean) {
            viewModel.setPurposeLegitimateInterest(status)
            purposeDetailsAdapter.updateItems(viewModel.getRowsAfterLegitimateInterestChange(true))
        }

        override fun onPositionSelected(position: Int) {
            viewModel.purposeHeaderIndex = position
            binding?.purposeList?.run {
                adapter?.itemCount?.minus(1)?.let { lastPosition ->
                    val activity = activity
                    // No scroll happens when isAtTop holds and the position is among the first
                    // four rows, when isAtBottom holds and the last row is chosen, or when the
                    // fragment has no activity.
                    if (((isAtTop(this) && position <= 3)
                                || (isAtBottom(this) && position == lastPosition))
                        || activity == null
                    ) {
                        return@run
                    }
                    activity.runOnUiThread {
                        // Positions 0 to 3 snap to the top: selecting 2 scrolls to 0, while
                        // selecting 7 scrolls to 7.
                        smoothScrollToPosition(if (position <= 3) 0 else position)
                    }
                }
            }
        }

        override fun onItemSelected() {
            openAdditionalInfo()
        }
    }

    private fun openAdditionalInfo() {
        // Replaces the secondary container and adds the step to the back stack, so back navigation
        // returns here. The four animations are enter, exit, pop enter and pop exit.
        val transaction = parentFragmentManager.beginTransaction()
        val fragment = PurposeAdditionalInfoFragment()
        transaction.setCustomAnimations(
            R.anim.didomi_enter_from_right,
            R.anim.didomi_fade_out,
            R.anim.didomi_fade_in,
            R.anim.didomi_exit_to_right_alpha
        ).replace(
            R.id.container_ctv_preferences_secondary,
            fragment
        ).addToBackStack("io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTv == null) {
            // Falls back to false when the fragment has no context yet.
            isTv = this.context?.let {
                AssetReader.isTouchExplorationEnabled(it)
            } ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurposeDetailBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the SDK is not initialized, the method returns before the adapter and list are set
        // up.
        if (!DidomiState.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort TVPurposeDetailFragment")
            return
        }
        // The purpose is handed to the view model before its purposeDetailRows are passed to the
        // adapter below.
        viewModel.selectPurpose(purpose)
        viewModel.selectPurposeAndState(purpose)

        binding?.root?.let {
            // The lambda looks up the list on each call, so it yields null once onDestroyView
            // clears the binding.
            ViewUtils.installRecyclerViewKeyIntercept(it, {
                binding?.purposeList
            }, 3)
        }

        purposeDetailsAdapter = TVPurposeDetailAdapter(
            listener,
            viewModel.purposeDetailRows
        )

        binding?.purposeList?.run {
            adapter = purposeDetailsAdapter
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                SectionItemDecoration(this) { position ->
                    (adapter as TVPurposeDetailAdapter).getItemViewType(position) == 2
                }
            )
            installAccessibilityDelegate()
            setHasFixedSize(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and layout manager and dropping the binding keeps no view
        // references past the view's lifetime.
        binding?.purposeList?.run {
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    override fun requestFocus() {
        binding?.purposeList?.run {
            // This branch runs once, because isTv is reset first. Only the first call scrolls to
            // the first row of view type 2.
            if (isTv == true) {
                isTv = false
                scrollToFirstMatch(condition = { position ->
                    (adapter as? TVPurposeDetailAdapter)?.getItemViewType(position) == 2
                })
            } else {
                // Later calls refresh the rows from the view model after 100 ms. Nothing happens
                // when the binding is null.
                postDelayed({
                    (adapter as? TVPurposeDetailAdapter)?.updateItems(viewModel.getRefreshedRows())
                }, 100)
            }
        }
    }
}

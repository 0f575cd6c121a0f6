/*
 * Shows a TV-styled dialog listing purposes and additional data processings, passing toggles and
 * clicks from the recycler rows to TVPurposesViewModel and redrawing rows through
 * TVPurposesAdapter. Each purpose change updates the model first, then the affected row, then the
 * bulk row, whose state comes from model.areAllPurposesEnabled(). Clicking a row slides in a
 * detail fragment and turns the adapter's focus flag off; focusIfNeeded turns it back on. While
 * the view exists, the selected purpose's consent and legitimate interest LiveData are observed,
 * so changes to that state are written to the model and reflected in the list. The hosting
 * activity is told about left navigation and dismissal only if it implements OnPurposesListener.
 */
package io.didomi.sdk.purpose.ctv

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.HeaderItemDecoration
import io.didomi.sdk.adapters.TVRecyclerItem
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.ui.UIProvider
import javax.inject.Inject

internal class TVPurposesFragment : AppCompatDialogFragment() {

    /**
     * Injected in onCreate, so this and uiProvider must not be touched before that callback.
     */
    @Inject
    lateinit var model: TVPurposesViewModel

    @Inject
    lateinit var uiProvider: UIProvider

    private lateinit var purposesRecyclerView: RecyclerView
    private lateinit var adapter: TVPurposesAdapter
    private val dismissHelper = PreferencesFragmentDismissHelper()

    /**
     * Model calls come before adapter refreshes, so the rows and bulk state are redrawn after the
     * new choice is recorded.
     */
    private val purposeListener = object : TVOnRecyclerItemListener<Purpose> {
        override fun onItemToggled(item: Purpose, isChecked: Boolean) {
            model.onPurposeSwitchToggled(item, isChecked)
            adapter.updatePurposeListItem(item)
            refreshBulkPurposeItem()
        }

        // The bulk row takes isChecked directly, then every purpose row is refreshed to match.
        override fun onBulkToggled(isChecked: Boolean) {
            model.onBulkSwitchToggled(isChecked)
            adapter.updateBulkPurposeListItem(isChecked)
            adapter.updateOnlyPurposes()
        }

        // The clicked purpose is not passed on; the detail fragment is created without arguments.
        override fun onItemClicked(item: Purpose) {
            showPurposeDetail()
        }

        override fun onItemLeftClicked() {
            listener?.onPurposeLeftClicked()
        }
    }

    /**
     * Data processing rows have no switches, so only clicks and left navigation react.
     */
    private val dataProcessingListener = object : TVOnRecyclerItemListener<DataProcessing> {
        override fun onItemToggled(item: DataProcessing, isChecked: Boolean) {
            // No action supported for data processing.
        }

        override fun onBulkToggled(isChecked: Boolean) {
            // No action supported for data processing.
        }

        override fun onItemClicked(item: DataProcessing) {
            showDataProcessingDetail(item)
        }

        override fun onItemLeftClicked() {
            listener?.onPurposeLeftClicked()
        }
    }

    /**
     * Goes through the activity's support fragment manager with a back stack entry, so back
     * removes the detail. commitAllowingStateLoss lets the commit run after state is saved, but
     * then the change is not restored.
     */
    private fun showPurposeDetail() {
        adapter.shouldGainFocus = false

        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(
                R.id.slider_fragment_container,
                TVPurposeDetailFragment()
            )
            .addToBackStack(TVPurposeDetailFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * indexOf gives -1 when the item is not in the model's list. Unlike showPurposeDetail, this
     * uses parentFragmentManager and tags the added fragment.
     */
    private fun showDataProcessingDetail(dataProcessing: DataProcessing) {
        model.currentDataProcessingIndex =
            model.getAdditionalDataProcessingList().indexOf(dataProcessing)

        adapter.shouldGainFocus = false

        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(
                R.id.slider_fragment_container,
                TVAdditionalDataProcessingDetailFragment.newInstance(dataProcessing),
                TVAdditionalDataProcessingDetailFragment.TAG
            )
            .addToBackStack(TVAdditionalDataProcessingDetailFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Set in onAttach and cleared in onDetach; stays null when the activity does not implement
     * OnPurposesListener, so calls through it do nothing.
     */
    private var listener: OnPurposesListener? = null

    companion object {
        const val TAG = "io.didomi.dialog.PURPOSES"
    }

    /**
     * Ignores updates while no purpose is selected or when the observed value is null.
     */
    private fun onSelectedConsentChanged(consent: Int?) {
        val selectedPurpose = model.selectedPurpose.value ?: return
        consent?.let {
            handlePurposeConsentChanged(selectedPurpose, it)
        }
    }

    private fun onSelectedLegIntChanged(legInt: Int?) {
        val selectedPurpose = model.selectedPurpose.value ?: return
        // Legitimate interest changes are applied only when the model says they apply to this
        // purpose.
        if (model.shouldHandleLegitimateInterestState(selectedPurpose)) {
            legInt?.let {
                handlePurposeLegIntChanged(selectedPurpose, it)
            }
        }
    }

    private fun handlePurposeConsentChanged(purpose: Purpose, consentState: Int) {
        model.onPurposeConsentChanged(purpose, consentState)
        adapter.updatePurposeListItem(purpose)
        refreshBulkPurposeItem()
    }

    /**
     * Unlike the consent path, the bulk row is not refreshed here.
     */
    private fun handlePurposeLegIntChanged(purpose: Purpose, legIntState: Int) {
        model.onPurposeLegIntChanged(purpose, legIntState)
        adapter.updatePurposeListItem(purpose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs after super.onCreate and before any view work, which reads model and
        // uiProvider.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back and outside touches cannot cancel the dialog, and its window background is
        // transparent with zero insets.
        return Dialog(requireContext(), R.style.Theme_Didomi_TVDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            window?.apply {
                setBackgroundDrawable(
                    InsetDrawable(
                        ColorDrawable(Color.TRANSPARENT),
                        0,
                        0,
                        0,
                        0
                    )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_purposes, container, false)
            .apply {
                // Cleared on every view creation so a selection left over from earlier does not
                // drive the observers registered in onViewCreated.
                model.resetSelectedPurpose()

                // Init adapter
                adapter = TVPurposesAdapter(model, context).apply {
                    setOnPurposeToggleListener(purposeListener)
                    setOnDataProcessingToggleListener(dataProcessingListener)
                }

                // Init purposes recycler view
                purposesRecyclerView = findViewById(R.id.purposes_view)
                purposesRecyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = CenterLayoutManager(
                        context,
                        RecyclerView.VERTICAL,
                        false
                    )
                    adapter = this@TVPurposesFragment.adapter
                    // A position is drawn as a header when the adapter reports the title view type
                    // for it.
                    addItemDecoration(
                        HeaderItemDecoration(this) { position ->
                            this@TVPurposesFragment.adapter.getItemViewType(position) ==
                                TVRecyclerItem.ITEM_VIEW_TYPE_TITLE
                        }
                    )
                    // No item animator, so row updates redraw at once without change animations.
                    itemAnimator = null
                }

                // Update lists
                adapter.updatePurposes()

                // Runs after the list is filled so the bulk row starts in line with the model.
                refreshBulkPurposeItem()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe selected purpose's state changes
        model.also {
            // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed; a
            // value already set is delivered once the owner starts, so the handlers also run for
            // the current state.
            it.selectedPurposeConsentState.observe(viewLifecycleOwner, ::onSelectedConsentChanged)
            it.selectedPurposeLegIntState.observe(viewLifecycleOwner, ::onSelectedLegIntChanged)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast, so a host that does not implement the interface leaves listener null.
        listener = (activity as? OnPurposesListener)
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so the helper is active only while
        // the fragment is resumed.
        dismissHelper.register(this, uiProvider)
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    override fun onCancel(dialog: DialogInterface) {
        model.onViewCancelled()
        super.onCancel(dialog)
    }

    /**
     * The host is notified before the dialog is actually dismissed.
     */
    override fun dismiss() {
        listener?.onPurposesDismissed()
        super.dismiss()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // Remove observers
        model.also {
            // Observers are removed before super.onDestroyView, while viewLifecycleOwner is still
            // valid.
            it.selectedPurposeConsentState.removeObservers(viewLifecycleOwner)
            it.selectedPurposeLegIntState.removeObservers(viewLifecycleOwner)
        }
        super.onDestroyView()
    }

    private fun refreshBulkPurposeItem() {
        // Example: if the model reports every purpose enabled, the bulk row shows checked; one
        // disabled purpose makes it unchecked.
        val areAllPurposesEnabled = model.areAllPurposesEnabled()
        adapter.updateBulkPurposeListItem(areAllPurposesEnabled)
    }

    /**
     * Needs the view to exist, since purposesRecyclerView and adapter are lateinit and set in
     * onCreateView. notifyDataSetChanged rebinds every row so each sees shouldGainFocus set back
     * to true.
     */
    fun focusIfNeeded() {
        purposesRecyclerView.smoothScrollToPosition(model.focusedPosition)

        adapter.apply {
            shouldGainFocus = true
            notifyDataSetChanged()
        }
    }
}

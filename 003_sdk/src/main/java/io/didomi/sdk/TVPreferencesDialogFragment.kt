/*
 * Shows a TV dialog that lists vendors with a toggle for each vendor and a bulk toggle, backed by
 * an injected VendorDetailViewModel. Injection runs in onAttach, so model and uiProvider are ready
 * when onViewCreated builds the RecyclerView adapter from model.items and starts observing the
 * consent and legitimate-interest LiveData. Each user action from the adapter goes to the model
 * first. The changed vendor item and the bulk row are then pushed back into the adapter. LiveData
 * changes for the selected vendor take the same path, unless model.isUpdatingVendor is true.
 * Vendor detail and user information screens are added over the dialog in a secondary container,
 * and onDestroyView removes the observers, adapter and binding and resets the model's indices.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Implements Callback, which requires the model property and onAction, used to refresh the
 * selected row.
 */
internal class TVPreferencesDialogFragment : AppCompatDialogFragment(), Callback {

    companion object

    /**
     * Field-injected in onAttach; reading it before then throws, because it is lateinit.
     */
    @Inject
    override lateinit var model: VendorDetailViewModel

    @Inject
    lateinit var uiProvider: ScreenStateController

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through ?. and does
     * nothing outside that window.
     */
    private var binding: TvVendorsFragmentBinding? = null

    /**
     * Set only when the host activity implements PreferencesCallback; otherwise back and dismiss
     * notifications are dropped.
     */
    private var listener: PreferencesCallback? = null

    private val secondUiStateHelper = DialogFragmentFlowObserver()

    override fun onAttach(context: Context) {
        // Injection must run before any view callback reads model or uiProvider.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)

        // Retrieve callback listener from host if possible
        listener = activity as? PreferencesCallback
    }

    // Dialog theme
    override fun getTheme(): Int {
        return R.style.Didomi_Theme_TVDialog
    }

    /**
     * Tweaks the dialog window to apply a transparent covering layer
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With both flags false, neither the back key nor a touch outside cancels the dialog, so
        // it closes only through dismiss.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.run {
            val dimDrawable = ColorDrawable(Color.TRANSPARENT)
            // Zero insets make the transparent drawable cover the whole window background.
            val insetDrawable = InsetDrawable(dimDrawable, 0, 0, 0, 0)
            setBackgroundDrawable(insetDrawable)
        }
        return dialog
    }

    /**
     * Inflates the view binding and returns its root view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before the root is returned, so onViewCreated can reach the list.
        return TvVendorsFragmentBinding.inflate(inflater, parent, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.vendorsList?.apply {
            adapter = VendorListAdapter2(adapterListener, model.items)
            // With no item animator, updateVendor and refreshItem redraw rows in place without
            // change animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // Rows whose adapter view type is 2 are treated as sticky headers by the decoration.
            addItemDecoration(StickyHeaderDecoration(this) {
                (adapter?.getItemViewType(it) == 2)
            })
            setHasFixedSize(true)
        }
        // States are set up before the observers are attached, because LiveData delivers its
        // current value to a new observer once the view lifecycle is started.
        model.initializeVendorStates()
        val data = model.vendorConsentState
        // CallbackObserver wraps a function reference, and its equals compares the wrapped
        // callbacks.
        data.observe(viewLifecycleOwner, CallbackObserver(::onConsentStateChanged))

        val data2 = model.vendorLegIntState
        data2.observe(viewLifecycleOwner, CallbackObserver(::onLegIntStateChanged))

        // Register to second screen UI state updates
        secondUiStateHelper.observeSecondUiState(this@TVPreferencesDialogFragment, uiProvider)
    }

    /**
     * Receives row events from VendorListAdapter2; each toggle path changes the model first and
     * then re-reads the vendor item and the bulk row from it.
     */
    private val adapterListener = object : VendorListAdapter2.VendorListCallback {
        override fun onVendorToggled(vendor: InternalVendor, isChecked: Boolean) {
            // The checkbox boolean maps to ENABLED when checked and DISABLED otherwise.
            model.onVendorConsentChanged(
                vendor, if (isChecked) {
                    DidomiToggle.State.ENABLED
                } else {
                    DidomiToggle.State.DISABLED
                }
            )
            binding?.vendorsList?.let { list ->
                (list.adapter as? VendorListAdapter2)?.updateVendor(model.toVendorItem(vendor))
                // The bulk row is refreshed after the single row, so it reflects the new state of
                // that vendor.
                refreshAdapterState()
            }
        }

        override fun onVendorClicked(vendor: InternalVendor) {
            // Allows the detail view to know which vendor is concerned
            model.selectVendor(vendor)
            // Updates the states of the selected vendor
            model.updateVendorStates(vendor)
            // The detail fragment is added only after the selection and states are set, so it
            // opens on the chosen vendor.
            showVendorDetail()
        }

        override fun onBulkChanged(isChecked: Boolean) {
            // A bulk change can alter every vendor, so the whole list of items is replaced rather
            // than one row.
            model.onBulkToggleChanged(isChecked)
            binding?.vendorsList?.let { list ->
                (list.adapter as? VendorListAdapter2)?.updateVendors(model.vendorItems)
                refreshAdapterState()
            }
        }

        override fun onBackPressed() {
            // Without a PreferencesCallback host, a back press from the list does nothing here.
            listener?.onBackRequested()
        }

        override fun onToggleAll() {
            openUserInformation()
        }

        override fun onItemFocused(position: Int) {
            // Stored so that onAction can later refresh this row; onDestroyView resets it to 0.
            model.selectedIndex = position

            // Smooth scroll to the focused position
            activity?.runOnUiThread {
                binding?.vendorsList?.let { list ->
                    // The first positions scroll back to the top of the list
                    val scrollPosition = if (position <= 4) 0 else position
                    // For example, focusing position 3 scrolls to 0, while focusing position 5
                    // scrolls to 5.
                    list.smoothScrollToPosition(scrollPosition)
                }
            }
        }

    }

    private fun onConsentStateChanged(consentStatus: DidomiToggle.State?) {
        // Ignored while model.isUpdatingVendor is true, and also when no vendor is selected or the
        // new state is null.
        if (model.isUpdatingVendor) return
        model.selectedVendor.value?.let { selectedVendor ->
            // Only update purposes if the vendor has them
            if (model.hasPurposes(selectedVendor) && consentStatus != null) {
                applyVendorConsent(selectedVendor, consentStatus)
            }
        }
    }

    private fun onLegIntStateChanged(legIntState: DidomiToggle.State?) {
        if (model.isUpdatingVendor) return
        model.selectedVendor.value?.let { selectedVendor ->
            // Only update purposes if the vendor has them
            if (model.hasLegIntPurposes(selectedVendor) && legIntState != null) {
                applyLegIntConsent(selectedVendor, legIntState)
            }
        }
    }

    private fun applyVendorConsent(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
        // The model is updated first, so toVendorItem builds the row from the new state.
        model.applyVendorConsent(vendor, consentStatus)
        binding?.vendorsList?.let { list ->
            (list.adapter as? VendorListAdapter2)?.updateVendor(model.toVendorItem(vendor))
            refreshAdapterState()
        }
    }

    private fun applyLegIntConsent(vendor: InternalVendor, legIntState: DidomiToggle.State) {
        // Same steps as applyVendorConsent, for the legitimate-interest state.
        model.applyVendorLegInt(vendor, legIntState)
        binding?.vendorsList?.let { list ->
            (list.adapter as? VendorListAdapter2)?.updateVendor(model.toVendorItem(vendor))
            refreshAdapterState()
        }
    }

    /**
     * Only the bulk row is replaced; the callers refresh the individual vendor rows themselves.
     */
    private fun refreshAdapterState() {
        binding?.vendorsList?.let { list ->
            (list.adapter as? VendorListAdapter2)?.updateBulk(model.bulkActionItem)
        }
    }

    /**
     * Displays user information fragment (covering our fragment boundaries)
     */
    private fun openUserInformation() {
        // The four animations are enter, exit, pop-enter and pop-exit; the back-stack entry lets a
        // back press remove the info screen again.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(R.id.container_ctv_preferences_secondary, InfoFragment.newInstance())
            .addToBackStack("TVUserInformationFragment")
            .commit()
    }

    /**
     * Displays fragment showing underlying vendor details (covering our fragment boundaries)
     */
    fun showVendorDetail() {
        // Uses the activity fragment manager
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(R.id.container_ctv_preferences_secondary, VendorDisclosuresDialogFragment())
            .addToBackStack("TVVendorDetailFragment")
            .commit()
    }

    /**
     * If binding is null at call time, nothing is scheduled; if the view is destroyed during the
     * 100 ms delay, the adapter is null and the cast does nothing.
     */
    override fun onAction() {
        // Refreshes the list item after a short delay
        binding?.let { binder ->
            binder.root.postDelayed(Runnable {
                (binder.vendorsList.adapter as? VendorListAdapter2)?.refreshItem(model.selectedIndex)
            }, 100L)
        }
    }

    override fun dismiss() {
        // The host is told only after the dialog itself has been dismissed.
        super.dismiss()
        listener?.onDismissRequested()
    }

    override fun onDetach() {
        super.onDetach()
        // Nullifies callback listener
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stop observing
        secondUiStateHelper.cancelCollection()
        // The adapter and layout manager are cleared while the binding still gives access to the
        // list.
        binding?.vendorsList?.let { list ->
            list.adapter = null
            list.layoutManager = null
        }
        // Clear binding immediately
        binding = null
        // Removes any data observers
        model.vendorConsentState.removeObservers(viewLifecycleOwner)
        // Both LiveData sources lose their observers, matching the two observe calls in
        // onViewCreated.
        model.vendorLegIntState.removeObservers(viewLifecycleOwner)
        // Reset highlight index
        model.highlightIndex = 0
        // Clear position index
        model.selectedIndex = 0
    }

    /**
     * Adapts a function reference to a LiveData Observer; equals and hashCode follow the wrapped
     * callback, so wrappers around equal callbacks compare equal.
     */
    private class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
        override fun onChanged(t: T) {
            callback(t)
        }

        override fun equals(other: Any?): Boolean {
            if (other is CallbackObserver<*>) {
                return callback == other.callback
            }
            return false
        }

        override fun hashCode(): Int {
            return callback.hashCode()
        }
    }
}

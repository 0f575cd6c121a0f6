/*
 * Shows the TV vendor list as a non-cancelable dialog fragment with a transparent window, whose
 * RecyclerView is driven by an injected TVVendorsViewModel through TVVendorsAdapter. Injection in
 * onCreate must come before onCreateView, which reads the model and builds the adapter. Row events
 * go from the adapter into vendorListener, which updates the model and then refreshes the affected
 * rows. Opening a vendor detail turns off list focus until the host calls focusIfNeeded.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.vendors.OnVendorsListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import javax.inject.Inject

/**
 * Vendor list of the TV preferences, shown beside the menu of [TVPreferencesDialogActivity].
 * Each vendor row has a switch; right on a row opens the vendor detail.
 */
internal class TVVendorsFragment : AppCompatDialogFragment() {

    /**
     * Set by injection in onCreate, so any read before that throws.
     */
    @Inject
    lateinit var model: TVVendorsViewModel

    private lateinit var vendorsRecyclerView: RecyclerView
    private lateinit var adapter: TVVendorsAdapter
    /**
     * Registered with the UI provider only between onResume and onPause.
     */
    private val dismissHelper = PreferencesFragmentDismissHelper()
    /**
     * Non-null only between onAttach and onDetach, and only if the activity implements
     * OnVendorsListener, so every call on it is a safe call.
     */
    private var listener: OnVendorsListener? = null

    /**
     * A vendor change can change whether all vendors are enabled, so the bulk row follows.
     */
    private val vendorListener = object : TVOnRecyclerItemListener<Vendor> {
        override fun onItemToggled(item: Vendor, isChecked: Boolean) {
            // A checked switch passes status 2 to the model and an unchecked one passes 0.
            model.onGlobalVendorSwitchChanged(item, if (isChecked) 2 else 0)
            model.onVendorSwitchWasToggled()
            adapter.updateBulkVendorListItem(model.allVendorsEnabled())
        }

        override fun onBulkToggled(isChecked: Boolean) {
            model.onBulkSwitchToggled(isChecked)
            // Rebinds only the vendor rows because the bulk row already shows the new state.
            adapter.updateOnlyVendors()
        }

        override fun onItemClicked(item: Vendor) {
            showVendorDetail()
        }

        override fun onItemLeftClicked() {
            listener?.onVendorLeftClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Didomi_TVDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_vendors, container, false).apply {
            // Notifies the model before the adapter is built from it.
            model.onVendorWasShown()

            adapter = TVVendorsAdapter(model).apply {
                setOnVendorListener(vendorListener)
            }

            vendorsRecyclerView = findViewById(R.id.vendors_view)
            vendorsRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@TVVendorsFragment.adapter
                // With no item animator, rebinding after a toggle or notifyDataSetChanged updates
                // rows without animation.
                itemAnimator = null
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = (activity as? OnVendorsListener)
    }

    override fun onResume() {
        super.onResume()
        // If uiProvider is null, no dismiss handling is registered.
        Didomi.getInstance().uiProvider?.let { dismissHelper.register(this, it) }
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    override fun dismiss() {
        // Tells the host first, while the dialog is still attached.
        listener?.onVendorsDismissed()
        super.dismiss()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * The list stops taking focus while the detail panel is open; focusIfNeeded turns it back on.
     */
    private fun showVendorDetail() {
        // Stays false until focusIfNeeded sets it back to true.
        adapter.setShouldGainFocus(false)

        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(R.id.slider_fragment_container, TVVendorDetailFragment())
            .addToBackStack("io.didomi.dialog.VENDOR_DETAIL")
            .commitAllowingStateLoss()
    }

    fun focusIfNeeded() {
        // Needs onCreateView to have run first, since vendorsRecyclerView is set there.
        vendorsRecyclerView.smoothScrollToPosition(model.getFocusedPosition())

        adapter.apply {
            setShouldGainFocus(true)
            // A full rebind so the rows can take focus again.
            notifyDataSetChanged()
        }
    }

    companion object {
        const val TAG = "io.didomi.dialog.VENDORS"
    }
}

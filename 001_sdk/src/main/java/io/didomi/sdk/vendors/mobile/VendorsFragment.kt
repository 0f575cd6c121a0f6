/*
 * A phone bottom sheet lists the vendors of the injected VendorsViewModel, with a header, a save
 * button and an optional logo. Rows report back through adapterListener: a row selection opens the
 * user info or vendor detail sheet on the parent fragment manager, and switch changes redraw
 * either every row or only the model's selected vendor. Two observers on the selected vendor's
 * consent and legitimate interest states redraw that row again when the detail sheet changes it.
 * The recycler view is a nullable field cleared in onDestroyView, so callbacks arriving without a
 * view do nothing.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.userinfo.mobile.UserInfoFragment
import io.didomi.sdk.vendors.VendorsViewModel
import io.didomi.sdk.vendors.mobile.adapter.VendorsAdapter
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

/**
 * Bottom sheet listing the vendors of the phone preferences, opened from the purposes screen
 * (its file sits with the vendors adapter; the class keeps the package its injector names).
 */
internal class VendorsFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: VendorsViewModel

    private val dismissHelper = PreferencesFragmentDismissHelper()

    private var vendorsRecyclerView: RecyclerView? = null

    /**
     * The adapter gets this listener when it is created. Its methods use vendorsRecyclerView,
     * which is null outside the view's life, so every refresh goes through safe calls.
     */
    private val adapterListener = object : VendorsAdapter.OnVendorAdapterListener {

        override fun onUserInfoSelected() {
            UserInfoFragment.show(parentFragmentManager)
        }

        override fun onVendorItemSelected() {
            VendorDetailFragment.show(parentFragmentManager)
        }

        override fun onAllVendorSwitchChanged() {
            // Switching all vendors can change every row, so the whole list is redrawn.
            vendorsRecyclerView?.adapter?.notifyDataSetChanged()
        }

        override fun onVendorSwitchChanged() {
            // Only the row of the model's selected vendor is redrawn; with no selected vendor
            // nothing happens.
            model.selectedVendor.value?.let { vendor ->
                (vendorsRecyclerView?.adapter as? VendorsAdapter)?.updateVendor(vendor)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied; the dialog supplies the container.
        return View.inflate(context, R.layout.fragment_vendors, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.onVendorWasShown()

        view.findViewById<HeaderView>(R.id.vendors_header).setup(model.logoResourceId, model.appTitle) { dismiss() }

        vendorsRecyclerView = view.findViewById<RecyclerView>(R.id.vendors_recycler_view).apply {
            adapter = VendorsAdapter(context, model, adapterListener)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        view.findViewById<Button>(R.id.button_vendors_save).apply {
            text = model.saveButtonLabel
            background = model.highlightBackground
            setTextColor(model.highlightTextColor)
            // The click only sends PreferencesClickVendorSaveChoicesEvent through the model and
            // then closes the sheet; nothing else is stored here.
            setOnClickListener {
                model.triggerEvent(PreferencesClickVendorSaveChoicesEvent())
                dismiss()
            }
        }

        view.findViewById<ImageView>(R.id.vendors_logo_bottom_bar).visibility =
            if (model.shouldHideDidomiLogo) View.GONE else View.VISIBLE

        // A vendor changed in the detail screen refreshes its row
        model.selectedVendorConsentState.observe(viewLifecycleOwner) {
            model.selectedVendor.value?.let { vendor ->
                (vendorsRecyclerView?.adapter as? VendorsAdapter)?.updateVendor(vendor)
            }
        }
        // Legitimate interest changes get the same one-row refresh. Both observers are tied to
        // viewLifecycleOwner, so they stop with the view and are added again when the view is
        // recreated.
        model.selectedVendorLegIntState.observe(viewLifecycleOwner) {
            model.selectedVendor.value?.let { vendor ->
                (vendorsRecyclerView?.adapter as? VendorsAdapter)?.updateVendor(vendor)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet opens fully expanded, and because hiding is off it cannot be swiped away. It
        // does nothing when the dialog has no view with this ID.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isHideable = false
            behavior.peekHeight = 5000
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper is registered in onResume and unregistered in onPause, so it holds this
        // fragment only while the fragment is resumed.
        dismissHelper.register(this, Didomi.getInstance().uiProvider)
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clearing the adapter and then the field ends the tie to the old view. Listener callbacks
        // arriving after this find a null view and do nothing.
        vendorsRecyclerView?.adapter = null
        vendorsRecyclerView = null
        super.onDestroyView()
    }

    companion object {

        const val TAG = "io.didomi.dialog.VENDORS"

        /**
         * Each call adds another instance under TAG, even when one is already shown.
         * commitAllowingStateLoss lets the call run after the host has saved its state, but the
         * transaction is then not kept if that state is restored.
         */
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(VendorsFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}

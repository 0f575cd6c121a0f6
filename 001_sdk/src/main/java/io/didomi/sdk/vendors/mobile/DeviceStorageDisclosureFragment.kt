/*
 * Shows a bottom sheet whose header, title and list are all read from an injected view model, and
 * swaps the list for a child content fragment when an item is picked. onCreate must inject the
 * model before onCreateView reads it, and when the model is not yet initialized the sheet
 * dismisses itself without a view. onStart pins the sheet open, while onResume and onPause
 * register and unregister a dismiss helper with the SDK's UI provider.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

/**
 * Bottom sheet listing the device storage disclosures set up in the shared view model; a
 * disclosure opens its content in the sheet (its file sits with the vendors screens; the class
 * keeps the package its injector names).
 */
internal class DeviceStorageDisclosureFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: DeviceStorageDisclosuresViewModel

    private val dismissHelper = PreferencesFragmentDismissHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here because the lateinit model would throw if onCreateView read it
        // first.
        DidomiComponentProvider.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.fragment_device_storage_disclosure, null)

        // Nothing to show before the disclosures are set up
        if (!model.isInitialized()) {
            // The inflated view is dropped, and returning null leaves the dialog with no content
            // while it dismisses.
            dismiss()
            return null
        }

        view.findViewById<HeaderView>(R.id.disclosures_header).setup(model.logoResourceId, model.title) { dismiss() }
        view.findViewById<TextView>(R.id.disclosures_title).text = model.disclosureDetailsTitle

        view.findViewById<RecyclerView>(R.id.disclosures_list).apply {
            adapter = DeviceStorageDisclosuresAdapter(model, object : DeviceStorageDisclosuresAdapter.DeviceStorageDisclosuresAdapterListener {
                // The callback carries no item, so the content fragment below is created without
                // arguments.
                override fun onItemSelected() = showSelectedDisclosure()
            })
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        return view
    }

    private fun showSelectedDisclosure() {
        // Hiding the list and showing the container puts the content in place of the list; if the
        // view is already gone, the safe calls skip both steps.
        view?.findViewById<View>(R.id.disclosures_list)?.visibility = View.GONE
        view?.findViewById<View>(R.id.disclosure_content_container)?.visibility = View.VISIBLE
        childFragmentManager.beginTransaction()
            .replace(R.id.disclosure_content_container, SelectedDisclosureContentFragment())
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isHideable = false
            // A peek height of 5000 px plus STATE_EXPANDED opens the sheet at full height, and
            // isHideable false keeps a downward drag from hiding it.
            behavior.peekHeight = 5000
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onResume() {
        super.onResume()
        dismissHelper.register(this, Didomi.getInstance().uiProvider)
    }

    override fun onPause() {
        // Unregistering before super.onPause mirrors onResume, so the helper is active only while
        // the sheet is resumed.
        dismissHelper.unregister()
        super.onPause()
    }

    companion object {

        /**
         * The fragment is added under this tag, so a fragment manager can find it again by tag.
         */
        const val TAG = "io.didomi.dialog.DEVICE_STORAGE_DISCLOSURE"

        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(DeviceStorageDisclosureFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}

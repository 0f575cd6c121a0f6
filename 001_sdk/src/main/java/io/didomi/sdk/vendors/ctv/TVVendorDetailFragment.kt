/*
 * Shows the selected vendor's detail as a vertical list whose rows are built by
 * TVVendorDetailAdapter from the two injected view models. Rows report back through two listeners:
 * focus stores the row index in the vendors model and scrolls to it, and clicks push a secondary
 * screen into the activity's slider container. Injection in onCreate must happen before
 * onViewCreated reads the models. View-bound state is created in onViewCreated and released in
 * onDestroyView.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorAdditionalDataFragment
import io.didomi.sdk.vendors.TVVendorConsentDataFragment
import io.didomi.sdk.vendors.TVVendorEssentialDataFragment
import io.didomi.sdk.vendors.TVVendorLegIntDataFragment
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.ctv.adapter.TVVendorDetailAdapter
import javax.inject.Inject

/**
 * Detail of the vendor selected in [TVVendorsFragment], shown in the slider container. Its rows
 * open the privacy policy and IAB QR codes, the data processing screens and the disclosures.
 * This file holds the TV line's screen that its injector fills; the older TVVendorDetailFragment.kt
 * beside the root stays out of the build.
 */
internal class TVVendorDetailFragment : Fragment() {

    /**
     * Set by inject() in onCreate; as a lateinit property, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: TVVendorsViewModel

    @Inject
    lateinit var disclosuresModel: TVDeviceStorageDisclosuresViewModel

    /**
     * Nullable so onDestroyView can drop it, because a fragment on the back stack outlives its
     * view.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: TVVendorDetailAdapter? = null

    private val focusListener = object : OnFocusRecyclerViewListener {
        override fun onFocus(view: View, position: Int) {
            // onViewCreated resets this value to 0 each time a new view is built.
            model.detailFocusedPosition = position
            // Keeps the focused row on screen as focus moves down a list taller than the view.
            recyclerView?.smoothScrollToPosition(position)
        }
    }

    private val detailListener = object : TVOnVendorDetailListener {
        // Each handler passes its screen's TAG, which serves as both the fragment tag and the back
        // stack entry name.
        override fun onPrivacyClicked() = openSecondaryFragment(TVVendorPrivacyFragment(), TVVendorPrivacyFragment.TAG)

        override fun onIabClicked() = openSecondaryFragment(TVVendorIabFragment(), TVVendorIabFragment.TAG)

        override fun onConsentClicked() = openSecondaryFragment(TVVendorConsentDataFragment(), TVVendorConsentDataFragment.TAG)

        override fun onLegIntClicked() = openSecondaryFragment(TVVendorLegIntDataFragment(), TVVendorLegIntDataFragment.TAG)

        override fun onAdditionalDataProcessingClicked() =
            openSecondaryFragment(TVVendorAdditionalDataFragment(), TVVendorAdditionalDataFragment.TAG)

        override fun onRequiredDataProcessingClicked() =
            openSecondaryFragment(TVVendorEssentialDataFragment(), TVVendorEssentialDataFragment.TAG)

        // Only a true value triggers the setup, so false or null values are ignored. The observer
        // is bound to the view lifecycle and stops with the view.
        override fun onDeviceStorageDisclosuresLoad() {
            // The disclosure rows are added once the vendor's disclosures have been loaded.
            model.selectedVendorDeviceStorageDisclosuresLoaded.observe(viewLifecycleOwner) { loaded ->
                if (loaded == true) adapter?.setupCompletedDeviceStorageDisclosuresList()
            }
        }

        override fun onDeviceStorageDisclosuresClicked() =
            openSecondaryFragment(TVVendorDisclosuresDetailFragment(), TVVendorDisclosuresDetailFragment.TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before onViewCreated, because both lateinit models are read there.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_vendor_detail, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no selected vendor the value is null and the state initialization is skipped.
        model.selectedVendor.value?.let { model.initializeSelectedVendorStates(it) }
        model.detailFocusedPosition = 0
        adapter = TVVendorDetailAdapter(model, disclosuresModel, focusListener, detailListener)
        recyclerView = view.findViewById<RecyclerView>(R.id.vendor_detail_view).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Inside apply, a plain `adapter` would mean RecyclerView.adapter, so the qualifier
            // picks the fragment's field.
            adapter = this@TVVendorDetailFragment.adapter
            // With no item animator, rows appear without change animations when the adapter adds
            // the disclosure rows later.
            itemAnimator = null
        }
    }

    override fun onDestroyView() {
        // Removes the observer added in onDeviceStorageDisclosuresLoad before the view lifecycle
        // ends.
        model.selectedVendorDeviceStorageDisclosuresLoaded.removeObservers(viewLifecycleOwner)
        // Detaching the adapter before nulling the fields leaves no reference to the destroyed
        // view.
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
        super.onDestroyView()
    }

    /**
     * The screen slides in over the detail and Back returns to it.
     */
    private fun openSecondaryFragment(fragment: Fragment, tag: String) {
        // The activity's manager is used, so the new screen replaces this fragment in the shared
        // container. The four animations are applied in the order enter, exit, pop enter and pop
        // exit. commitAllowingStateLoss still commits after the state is saved, but the
        // transaction may then be lost on restore.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }
}

/*
 * TV dialog that shows a vendor's detail list in a RecyclerView and routes row actions to
 * secondary screens. Dependencies are injected in onAttach, the list is built in onViewCreated,
 * and device storage disclosure rows are appended once the view model reports storage data
 * complete. That report is read either at once or through a LiveData observer. Adapter callbacks
 * either update the view models or replace the secondary container with a detail fragment on the
 * back stack. onDestroyView detaches the observer, the adapter and the binding.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import javax.inject.Inject

@SuppressLint("RestrictedApi")
internal class VendorDisclosuresDialogFragment : AppCompatDialogFragment(), Callback {

    /**
     * The code casts this to VendorConsentViewModel in several places, so the injected instance
     * must be of that type.
     */
    @Inject
    lateinit var model: VendorDetailViewModel

    /**
     * Cast to VendorStorageViewModel when disclosures are initialized; selectPosition receives the
     * clicked index before the disclosure detail fragment opens.
     */
    @Inject
    lateinit var disclosuresModel: DeviceStorageFormatter

    /**
     * Null outside the view lifecycle, so every use goes through a null check or a safe call.
     */
    private var binding: TvVendorDetailBinding? = null

    override fun onAttach(context: Context) {
        val component = Didomi.getInstance().component
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        component.inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The focus highlight restarts at the first row each time the fragment is created.
        model.highlightIndex = 0
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_TVDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither a back press nor a tap outside dismisses the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TvVendorDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.list?.apply {
            adapter = VendorDetailAdapter(adapterListener, model.vendorDetailItems)
            // With animations off, rows appended later and refreshed rows change without
            // animating.
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }

        // If storage data is already complete, the rows are added at once. Otherwise they are
        // added when deviceStorageComplete emits true, after saveVendor is started for the
        // selected vendor.
        val currentViewModel = model as VendorConsentViewModel
        if (currentViewModel.isDeviceStorageComplete) {
            handleDeviceStorageDisclosures(true)
        } else {
            currentViewModel.deviceStorageComplete.observe(viewLifecycleOwner, ::handleDeviceStorageDisclosures)
            currentViewModel.saveVendor(currentViewModel.selectedVendor.value as InternalVendor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (model as VendorConsentViewModel).deviceStorageComplete.removeObservers(viewLifecycleOwner)
        // Clearing the adapter and layout manager before nulling the binding lets the RecyclerView
        // release them with the view.
        binding?.list?.apply {
            this.adapter = null
            this.layoutManager = null
        }
        binding = null
    }

    override fun onAction() {
        // Refreshes the highlighted row 100 ms later, posted on the root view; returns early once
        // the view has been destroyed.
        val binding = binding ?: return
        binding.root.postDelayed({
            (binding.list.adapter as? VendorDetailAdapter)?.refreshItem(model.highlightIndex)
        }, 100L)
    }

    private val adapterListener = object : VendorDetailAdapter.DetailItemCallback {
        // Stores the focused index so onAction can refresh it later, then scrolls the list to that
        // index on the UI thread.
        override fun onItemFocused(index: Int) {
            (model as VendorConsentViewModel).highlightIndex = index
            activity?.runOnUiThread {
                binding?.list?.smoothScrollToPosition(index)
            }
        }

        override fun onVendorLinkClick() {
            showTVVendorLegIntData()
        }

        override fun onVendorIdClick(id: String) {
            // Opens the data category screen for the given id in the secondary container, with no
            // fragment tag but added to the back stack.
            val nextFragment = DataCategoryFragment.newInstance(id)
            requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            ).replace(
                R.id.container_ctv_preferences_secondary,
                nextFragment
            ).addToBackStack("TVVendorDataCategoryFragment").commit()
        }

        override fun onConsentToggled(isChecked: Boolean) {
            model.onConsentToggleChanged(isChecked)
        }

        override fun onLegitimateInterestToggled(isChecked: Boolean) {
            model.onLegIntToggleChanged(isChecked)
        }

        override fun onDataCategoriesClick() {
            showTVVendorLegIntClaim()
        }

        override fun onStorageDisclosureClick() {
            showTVVendorAdditionalData()
        }

        override fun onCookiesClick() {
            showTVVendorConsentData()
        }

        override fun onDisclaimerClick() {
            showTVVendorEssentialData()
        }

        override fun onItemSelected(index: Int) {
            // The index goes to the storage formatter before the detail fragment is opened.
            disclosuresModel.selectPosition(index)
            showVendorDisclosuresDetail()
        }

        override fun onPrivacyPolicyClick() {
            showTVVendorPrivacy()
        }

        override fun onLegitimateInterestClick() {
            showTVVendorIab()
        }
    }

    /**
     * Ignores null or false updates. It also returns without adding rows when no vendor is
     * selected or the vendor has no disclosures.
     */
    private fun handleDeviceStorageDisclosures(deviceStorageComplete: Boolean?) {
        if (deviceStorageComplete != true) {
            return
        }

        val vendor = (model as VendorConsentViewModel).selectedVendor.value ?: return
        (disclosuresModel as VendorStorageViewModel).also {
            vendor.deviceStorageDisclosures?.let { disclosures ->
                it.initialize(vendor.name, disclosures)
            } ?: return
        }
        // Rows built from the storage label and the vendor's device storage flag are appended to
        // the current adapter, if there is one.
        val newItems = disclosuresModel.buildItems(
            (model as VendorConsentViewModel).deviceStorageLabel,
            vendor.usesDeviceStorage
        )

        (binding?.list?.adapter as? VendorDetailAdapter)?.addItems(newItems)
    }

    /**
     * Replaces the secondary container with the fragment using the shared enter and exit
     * animations, and pushes it on the back stack under the same tag, so the back action removes
     * it again.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right_alpha
            )
            .replace(
                R.id.container_ctv_preferences_secondary,
                fragment,
                tag
            )
            .addToBackStack(tag)
            .commit()
    }

    private fun showVendorDisclosuresDetail() {
        showFragment(DeviceStorageDisclosureFragment(), "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL")
    }

    private fun showTVVendorIab() {
        showFragment(IabFragment(), "TVVendorIabFragment")
    }

    private fun showTVVendorLegIntClaim() {
        showFragment(LegalItemFragment(), "TVVendorLegIntClaimFragment")
    }

    private fun showTVVendorPrivacy() {
        showFragment(PrivacyPolicyFragment(), "TVVendorPrivacyFragment")
    }

    private fun showTVVendorConsentData() {
        showFragment(ConsentDataFragment(), "TVVendorConsentDataFragment")
    }

    private fun showTVVendorLegIntData() {
        showFragment(LegIntFragment(), "TVVendorLegIntDataFragment")
    }

    private fun showTVVendorAdditionalData() {
        showFragment(AdditionalDataFragment(), "TVVendorAdditionalDataFragment")
    }

    private fun showTVVendorEssentialData() {
        showFragment(EssentialDataFragment(), "TVVendorEssentialDataFragment")
    }

    companion object
}

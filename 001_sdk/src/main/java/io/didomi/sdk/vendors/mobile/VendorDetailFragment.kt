/*
 * Shows the vendor currently selected in the shared vendors view model as a bottom sheet, with
 * optional consent and legitimate interest switches, purpose texts, device storage details and a
 * privacy policy link. Injection in onCreate must run before onCreateView, which reads both
 * injected models. Switch changes go straight back to the vendors model, and the disclosures
 * button opens a second sheet after the disclosures model is given this vendor's data. Device
 * storage disclosures may arrive later, so the button is rebuilt when the model reports them
 * loaded. A dismiss helper is registered only between onResume and onPause.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.VendorsViewModel
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

/**
 * Bottom sheet for the vendor selected in the vendors list: purposes, consent and legitimate
 * interest switches, privacy policy and device storage (its file sits with the vendors adapter;
 * the class keeps the package its injector names).
 */
internal class VendorDetailFragment : BottomSheetDialogFragment() {

    /**
     * Shared vendors model; it supplies the selected vendor, every label and the switch states,
     * and receives switch changes.
     */
    @Inject
    lateinit var model: VendorsViewModel

    /**
     * Shared with the disclosure sheet, which reads whatever setupData last stored here.
     */
    @Inject
    lateinit var disclosuresModel: DeviceStorageDisclosuresViewModel

    private val dismissHelper = PreferencesFragmentDismissHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills both lateinit models; touching them before this call throws.
        DidomiComponentProvider.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // lint warning for that is suppressed above.
        val view = View.inflate(context, R.layout.fragment_vendor_detail, null)

        // Nothing to show without a selected vendor
        val vendor = model.selectedVendor.value
        // Returning null leaves the fragment with no view while the queued dismiss removes it.
        if (vendor == null) {
            dismiss()
            return null
        }

        // The header's close action dismisses this sheet.
        view.findViewById<HeaderView>(R.id.vendor_detail_header).setup(model.logoResourceId, model.appTitle) { dismiss() }

        view.findViewById<TextView>(R.id.vendor_detail_title).text = vendor.name

        // Consent switch and the purposes based on consent
        val consentDescription = model.getConsentDataProcessingDescription(vendor)
        val consentContainer = view.findViewById<View>(R.id.vendor_detail_consent)
        // The section needs both a description and the model's go-ahead; the description must hold
        // at least two entries, title first and purposes second.
        if (consentDescription != null && model.shouldHandleConsentState(vendor)) {
            consentContainer.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.vendor_detail_consent_title).text = consentDescription[0]
            view.findViewById<TextView>(R.id.vendor_detail_consent_purposes).text = consentDescription[1]
            view.findViewById<RMTristateSwitch>(R.id.vendor_detail_consent_switch).apply {
                // Without a stored consent state the switch starts in state 1.
                state = model.selectedVendorConsentState.value ?: 1
                addSwitchObserver { _, state ->
                    model.handleVendorConsentSwitchChanged(vendor, state)
                }
            }
        } else {
            consentContainer.visibility = View.GONE
        }

        // Legitimate interest switch and the purposes based on legitimate interest
        val legIntDescription = model.getLegitimateInterestDataProcessingDescription(vendor)
        val legIntContainer = view.findViewById<View>(R.id.vendor_detail_leg_int)
        if (legIntDescription != null && model.shouldHandleLegitimateInterestState(vendor)) {
            legIntContainer.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.vendor_detail_leg_int_title).text = legIntDescription[0]
            view.findViewById<TextView>(R.id.vendor_detail_leg_int_purposes).text = legIntDescription[1]
            view.findViewById<RMTristateSwitch>(R.id.vendor_detail_leg_int_switch).apply {
                // Without a stored state the switch starts in state 2.
                state = model.selectedVendorLegIntState.value ?: 2
                addSwitchObserver { switch, state ->
                    // No middle state for legitimate interest
                    if (state == 1) {
                        // State 1 is refused: the switch is put back to 2 and the model is not
                        // told.
                        switch.state = 2
                        return@addSwitchObserver
                    }
                    model.handleVendorLegIntSwitchChanged(vendor, state)
                }
            }
        } else {
            legIntContainer.visibility = View.GONE
        }

        // Essential purposes and additional data processing
        view.findViewById<TextView>(R.id.vendor_detail_essential_purposes).apply {
            val text = model.getEssentialPurposesListText(vendor)
            // A blank list hides the view; otherwise the title and list are joined by a newline.
            if (text.isBlank()) {
                visibility = View.GONE
            } else {
                this.text = "${model.essentialPurposesTitle}\n$text"
            }
        }
        view.findViewById<TextView>(R.id.vendor_detail_additional_data_processing).apply {
            // Hidden unless the model allows it; the title and text are joined the same way as
            // above.
            if (model.shouldShowAdditionalDataProcessing(vendor)) {
                text = "${model.additionalDataProcessingTitle}\n${model.getAdditionalDataProcessingText(vendor)}"
            } else {
                visibility = View.GONE
            }
        }

        // Device storage
        view.findViewById<TextView>(R.id.vendor_detail_cookies).apply {
            val disclaimer = model.getCookieDisclaimer(vendor)
            // Null or blank hides the cookie section.
            if (disclaimer.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                text = "${model.cookieSectionTitle}\n$disclaimer"
            }
        }
        // The disclosures may still have to be loaded from their URL
        val disclosuresButton = view.findViewById<Button>(R.id.vendor_detail_disclosures_button)
        // Set up first from whatever disclosures the vendor already holds.
        setupDisclosuresButton(disclosuresButton, vendor)
        // This fragment is the lifecycle owner of the observer; only a true value rebuilds the
        // button, and false or null are ignored.
        if (!model.hasLoadedVendorDeviceStorageDisclosures()) {
            model.selectedVendorDeviceStorageDisclosuresLoaded.observe(this) { loaded ->
                if (loaded == true) setupDisclosuresButton(disclosuresButton, vendor)
            }
            // Loading starts after the observer is attached, so a result posted to the LiveData
            // reaches it.
            model.loadVendorDeviceStorageDisclosures(vendor)
        }

        // Privacy policy
        view.findViewById<TextView>(R.id.vendor_detail_privacy_policy).apply {
            // The disclaimer is parsed as HTML, and the movement method makes its links clickable.
            text = model.getPrivacyPolicyDisclaimer(vendor).toHtml()
            movementMethod = LinkMovementMethod.getInstance()
        }

        return view
    }

    /**
     * Can run twice for one view, so both branches set visibility explicitly.
     */
    private fun setupDisclosuresButton(button: Button, vendor: Vendor) {
        val disclosures = vendor.deviceStorageDisclosures
        // Hidden when there is no disclosures object or its list is null or empty.
        if (disclosures == null || disclosures.disclosuresList.isNullOrEmpty()) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.text = model.cookieSectionTitle
            button.setOnClickListener {
                // The data must be stored before the sheet is shown, since that sheet reads it
                // from the shared model.
                disclosuresModel.setupData(vendor.name, disclosures)
                DeviceStorageDisclosureFragment.show(parentFragmentManager)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Does nothing while there is no dialog or no bottom sheet container.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Not hideable, with the state set to expanded, so the sheet cannot be swiped into the
            // hidden state.
            behavior.isHideable = false
            behavior.peekHeight = 5000
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, with the SDK instance's UI provider.
        dismissHelper.register(this, Didomi.getInstance().uiProvider)
    }

    override fun onPause() {
        // Unregistered before super.onPause, mirroring registration after super.onResume.
        dismissHelper.unregister()
        super.onPause()
    }

    companion object {

        /**
         * Tag given to the fragment when it is added.
         */
        const val TAG = "io.didomi.dialog.VENDOR_DETAIL"

        fun show(fragmentManager: FragmentManager) {
            // Allowing state loss lets show run after the host has saved its state, at the cost of
            // the transaction possibly not being restored.
            fragmentManager.beginTransaction()
                .add(VendorDetailFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}

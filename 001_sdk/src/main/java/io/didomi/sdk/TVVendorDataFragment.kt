/*
 * onCreateView inflates the layout and binds every protected view. It then sets the title from the
 * selected vendor, calls the subclass hooks in a fixed order (subtitle, consent row, purposes) and
 * wires the read-more button. The hooks run only after all views are bound, so they can use the
 * protected lateinit fields freely. The type from getDataProcessingType travels to the
 * additional-info screen, so that screen shows the same legal basis.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.VendorLegalType
import javax.inject.Inject

/**
 * Base screen of one legal basis of the selected vendor on TV (consent, legitimate interest,
 * additional or essential data processing): the vendor name, a subtitle, the consent row, the
 * purposes and a read-more button. Subclasses fill the subtitle, the consent row and the purposes.
 */
abstract class TVVendorDataFragment : Fragment() {

    /**
     * Nothing in this class sets it, so it must be injected before onCreateView, which reads the
     * selected vendor and the read-more label from it.
     */
    @Inject
    internal lateinit var model: TVVendorsViewModel

    /**
     * These views are assigned only in onCreateView; reading them earlier throws, because they are
     * lateinit.
     */
    protected lateinit var rootView: View
    protected lateinit var titleTextView: TextView
    protected lateinit var descriptionTextView: TextView
    protected lateinit var purposesTextView: TextView
    protected lateinit var consentContainer: ConstraintLayout
    protected lateinit var consentTitleTextView: TextView
    protected lateinit var consentStatusTextView: TextView
    protected lateinit var consentSwitchView: RMSwitch
    protected lateinit var legIntCheckbox: AppCompatCheckBox
    protected lateinit var readMoreButton: Button

    /**
     * Passed to the additional-info screen, so that screen shows the text for the same legal basis
     * as this one.
     */
    internal abstract fun getDataProcessingType(): VendorLegalType

    abstract fun updateSubtitle()

    abstract fun updateConsentButton()

    abstract fun updatePurposesList()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tv_vendor_data, parent, false)
        titleTextView = rootView.findViewById(R.id.vendor_data_title)
        descriptionTextView = rootView.findViewById(R.id.vendor_data_subtitle)
        purposesTextView = rootView.findViewById(R.id.vendor_data_purposes)
        consentContainer = rootView.findViewById(R.id.vendor_data_consent)
        consentTitleTextView = rootView.findViewById(R.id.vendor_data_consent_title)
        consentStatusTextView = rootView.findViewById(R.id.vendor_data_consent_status)
        consentSwitchView = rootView.findViewById(R.id.vendor_data_consent_switch)
        legIntCheckbox = rootView.findViewById(R.id.vendor_data_leg_int_checkbox)
        readMoreButton = rootView.findViewById(R.id.vendor_data_read_more)

        // When no vendor is selected the title text is set to null, which a TextView shows as
        // empty.
        titleTextView.text = model.selectedVendor.value?.name
        updateSubtitle()
        updateConsentButton()
        updatePurposesList()
        setupReadMoreButton()
        return rootView
    }

    private fun setupReadMoreButton() {
        readMoreButton.text = model.vendorReadMoreLabel
        readMoreButton.setOnClickListener { showAdditionalInfo() }
    }

    /**
     * The read-more text of this legal basis slides in over this screen; Back returns here.
     */
    private fun showAdditionalInfo() {
        // Replaces whatever fragment is in the activity's slider container. The four animations
        // are, in order: enter, exit, pop enter and pop exit. The back stack entry lets Back undo
        // the replace. commitAllowingStateLoss commits even after the activity's state is saved,
        // at the cost that the transaction may be missing when that state is restored.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, TVVendorAdditionalInfoFragment.newInstance(getDataProcessingType()))
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commitAllowingStateLoss()
    }
}

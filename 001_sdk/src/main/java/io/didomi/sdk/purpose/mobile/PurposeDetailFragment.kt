/*
 * Shows a bottom sheet for the purpose currently selected in the shared PurposesViewModel, reading
 * every text, visibility and switch state from that model. The model is injected in onCreate,
 * before onCreateView first reads it. The two tristate switches report their changes to the model.
 * Header close and cancel go through onPurposeDetailScreenCloseClicked, while save goes through
 * resetSelectedPurpose, and each path ends by dismissing. onStart locks the sheet open, and a
 * dismiss helper is attached to the model's uiProvider only while the fragment is resumed.
 */
package io.didomi.sdk.purpose.mobile

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

/**
 * Bottom sheet for the purpose selected in the shared view model: description, legal description,
 * consent and legitimate interest switches. The changes are kept by the save button; closing the
 * sheet restores the states it opened with.
 */
internal class PurposeDetailFragment : BottomSheetDialogFragment() {

    /**
     * As a lateinit property, reading it before injection in onCreate throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: PurposesViewModel

    private val dismissHelper = PreferencesFragmentDismissHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so the model is ready before onCreateView reads it.
        DidomiComponentProvider.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, which is why the InflateParams lint warning is
        // suppressed.
        val view = View.inflate(context, R.layout.fragment_purpose_detail, null)

        // Nothing to show without a selected purpose
        val purpose = model.selectedPurpose.value
        if (purpose == null) {
            dismiss()
            // Returning null leaves the fragment without a view while the dismissal runs.
            return null
        }

        // Snapshot of the states, restored when the sheet is closed without saving
        model.onPurposeDetailScreenLoaded()

        // Closing from the header reports to the model before dismissing, the same model call
        // onCancel makes.
        view.findViewById<HeaderView>(R.id.purpose_detail_header).setup(model.logoResourceId, model.title) {
            model.onPurposeDetailScreenCloseClicked()
            dismiss()
        }

        view.findViewById<TextView>(R.id.purpose_detail_title).text = model.getPurposeName(purpose)

        view.findViewById<TextView>(R.id.purpose_detail_description).apply {
            text = model.getPurposeDescription(purpose)
            // An empty description is hidden rather than left as a blank gap.
            visibility = if (length() > 0) View.VISIBLE else View.GONE
        }

        view.findViewById<TextView>(R.id.purpose_detail_description_legal).apply {
            if (model.shouldShowDescriptionLegal()) {
                text = model.purposeDescriptionLegal
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Consent switch
        val consentContainer = view.findViewById<View>(R.id.purpose_detail_consent)
        // An essential purpose never gets a consent switch, even when shouldHandleConsentState
        // returns true.
        if (model.shouldHandleConsentState(purpose) && !model.isSelectedPurposeEssential()) {
            consentContainer.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.purpose_detail_consent_title).text = model.consentToggleText
            view.findViewById<RMTristateSwitch>(R.id.purpose_detail_consent_switch).apply {
                // The model's current consent state wins; getPurposeSwitchStatus is used only when
                // that value is null.
                state = model.selectedPurposeConsentState.value ?: model.getPurposeSwitchStatus(purpose)
                addSwitchObserver { _, state ->
                    model.onPurposeDetailConsentSwitchToggled(purpose, state)
                }
            }
        } else {
            consentContainer.visibility = View.GONE
        }

        // Legitimate interest switch: enabled (2) or disabled (0)
        val legIntContainer = view.findViewById<View>(R.id.purpose_detail_leg_int)
        if (model.shouldHandleLegitimateInterestState(purpose)) {
            legIntContainer.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.purpose_detail_leg_int_title).text = model.legitimateInterestToggleText
            view.findViewById<RMTristateSwitch>(R.id.purpose_detail_leg_int_switch).apply {
                // With no stored value the switch starts at 2, the enabled end.
                state = model.selectedPurposeLegIntState.value ?: 2
                addSwitchObserver { switch, state ->
                    // No middle state for legitimate interest
                    if (state == 1) {
                        // If the switch lands on 1, it is pushed to 2, and the model is not sent
                        // the 1.
                        switch.state = 2
                        return@addSwitchObserver
                    }
                    model.onPurposeDetailLegIntSwitchToggled(purpose, state)
                }
            }
        } else {
            legIntContainer.visibility = View.GONE
        }

        // Save keeps the changes and goes back to the list
        view.findViewById<Button>(R.id.purpose_detail_save).apply {
            text = model.saveButtonLabel
            setOnClickListener {
                // Save does not call onPurposeDetailScreenCloseClicked, so the close path's model
                // handling is skipped here.
                model.resetSelectedPurpose()
                dismiss()
            }
        }

        return view
    }

    override fun onStart() {
        super.onStart()

        // The bottom sheet container only exists once the dialog is shown, which is why this runs
        // in onStart and null-checks both the dialog and the view.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Because the sheet cannot be hidden, dragging it down cannot dismiss it; back or an
            // outside tap still reach onCancel.
            behavior.isHideable = false
            behavior.peekHeight = 5000
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration lasts only while the fragment is resumed, and onPause undoes it before
        // calling super.
        dismissHelper.register(this, model.uiProvider)
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // dismiss() does not trigger onCancel, so the header path does not report the close twice.
        model.onPurposeDetailScreenCloseClicked()
    }

    companion object {

        const val TAG = "io.didomi.dialog.PURPOSE_DETAIL"

        /**
         * Each call adds a new instance without looking up TAG, and commitAllowingStateLoss lets
         * the call run after state is saved, at the cost of the transaction possibly not being
         * restored.
         */
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(PurposeDetailFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}

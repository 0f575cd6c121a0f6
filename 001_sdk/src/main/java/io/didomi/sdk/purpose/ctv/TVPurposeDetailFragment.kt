/*
 * Shows the detail page of the selected purpose on a TV screen: its title, its description, an
 * optional read-more row that opens further information, a consent switch and a
 * legitimate-interest checkbox. All content comes from the injected TVPurposesViewModel, which
 * onViewCreated reads once through the current value of selectedPurpose. Toggles report back
 * through onDetailPurposeSwitchToggled and onLegIntSwitchToggled. Each focusable row repaints its
 * texts in one colour when focused and another when not, so D-pad focus stays visible. The setup
 * steps run in a fixed order because the settings title depends on the rows built before it.
 */
package io.didomi.sdk.purpose.ctv

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.utils.TVUtils
import javax.inject.Inject

internal class TVPurposeDetailFragment : Fragment() {
    /**
     * Shared view model that supplies the labels and the selected purpose and receives toggle
     * changes; it is set by injection in onCreate.
     */
    @Inject
    lateinit var model: TVPurposesViewModel

    /**
     * Row holding the consent switch; it is assigned in setupConsentButton and later read by
     * updateSettingsTitle.
     */
    private lateinit var consentButton: View
    /**
     * Row holding the legitimate-interest checkbox; it is assigned in setupLegIntContainer and
     * later read by updateSettingsTitle.
     */
    private lateinit var legIntContainer: View
    private lateinit var legIntCheckbox: AppCompatCheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated, because every setup step reads model.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tv_purpose_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTitle(view)
        setupDescription(view)
        setupReadMore(view)
        setupConsentButton(view)
        setupLegIntContainer(view)
        // This must run last: it reads the lateinit consentButton and legIntContainer, which would
        // throw if their setup methods had not run yet.
        updateSettingsTitle(view)
    }

    private fun updateSettingsTitle(view: View) {
        val title = view.findViewById<TextView>(R.id.settings_title)
        // The section header is hidden only when both toggle rows are GONE, so the header never
        // sits above an empty section.
        if (consentButton.visibility == View.GONE && legIntContainer.visibility == View.GONE) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = model.purposeSettingsLabel
        }
    }

    private fun setupLegIntContainer(view: View) {
        legIntContainer = view.findViewById(R.id.purpose_leg_int)
        legIntCheckbox = view.findViewById(R.id.purpose_item_leg_int_switch)
        // The row is first made visible so that a reused view does not stay hidden; the null check
        // and setupLegIntToggle can then hide it again.
        legIntContainer.visibility = View.VISIBLE
        val decoratedPurpose = model.selectedPurpose.value
        if (decoratedPurpose == null) {
            legIntContainer.visibility = View.GONE
            return
        }

        setupLegIntToggle(view, decoratedPurpose)
        // Selecting the whole row on the remote is routed to the checkbox's click listener through
        // callOnClick.
        legIntContainer.setOnClickListener { legIntCheckbox.callOnClick() }
    }

    private fun setupLegIntToggle(view: View, decoratedPurpose: Purpose) {
        // The checkbox applies only when shouldUseV2 is true, the purpose has legitimate interest,
        // and the model is not showing a special feature; otherwise the row is hidden.
        if (model.shouldUseV2() && decoratedPurpose.isLegitimateInterest && !model.isSpecialFeature) {
            val title = view.findViewById<TextView>(R.id.purpose_leg_int_title)
            val subtitle = view.findViewById<TextView>(R.id.purpose_leg_int_subtitle)

            legIntCheckbox.setOnClickListener {
                // callOnClick runs only this listener without CompoundButton's own toggle, so the
                // listener flips the checked state itself before reporting it.
                legIntCheckbox.isChecked = !legIntCheckbox.isChecked
                model.onLegIntSwitchToggled(legIntCheckbox.isChecked)
                subtitle.text =
                    if (legIntCheckbox.isChecked) model.purposeLegIntOnLabel else model.purposeLegIntOffLabel
            }
            // The starting checked state is the negation of isLegitimatePurposeEnabled for the
            // selected purpose, and the subtitle label follows that checked state.
            legIntCheckbox.isChecked = !model.isLegitimatePurposeEnabled(model.selectedPurpose.value)
            subtitle.text =
                if (legIntCheckbox.isChecked) model.purposeLegIntOnLabel else model.purposeLegIntOffLabel
            title.text = model.purposeLegIntLabel
            legIntContainer.onFocusChangeListener =
                View.OnFocusChangeListener { container: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        // When the row is focused, the checkbox tint and both texts switch to the
                        // background_a colour; the else branch restores the checkbox tint and the
                        // button text colour.
                        CompoundButtonCompat.setButtonTintList(
                            legIntCheckbox,
                            ContextCompat.getColorStateList(
                                legIntCheckbox.context,
                                R.color.didomi_tv_background_a
                            )
                        )
                        title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_background_a
                            )
                        )
                        subtitle.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_background_a
                            )
                        )
                    } else {
                        CompoundButtonCompat.setButtonTintList(
                            legIntCheckbox,
                            ContextCompat.getColorStateList(
                                legIntCheckbox.context,
                                R.color.didomi_tv_checkbox
                            )
                        )
                        title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_button_text
                            )
                        )
                        subtitle.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_button_text
                            )
                        )
                    }
                }
        } else {
            legIntContainer.visibility = View.GONE
        }
    }

    private fun setupConsentButton(view: View) {
        // The row is looked up even when no purpose is selected, so that the lateinit field is
        // always assigned before updateSettingsTitle reads it.
        consentButton = view.findViewById(R.id.purpose_consent)
        val decoratedPurpose = model.selectedPurpose.value
        if (decoratedPurpose == null) {
            consentButton.visibility = View.GONE
            return
        }
        setupConsentSwitch(view, decoratedPurpose)
        consentButton.visibility = View.VISIBLE
    }

    private fun setupConsentSwitch(view: View, decoratedPurpose: Purpose) {
        // The switch is wired only for a non-essential purpose that is based on consent.
        if (!decoratedPurpose.isEssential && decoratedPurpose.isConsent) {
            val switchButton = view.findViewById<RMSwitch>(R.id.purpose_item_consent_switch)
            val status = view.findViewById<TextView>(R.id.purpose_consent_status)

            // The switch is enabled before its checked state is set.
            TVUtils.enableSwitch(switchButton)
            // Consent state 2 means the purpose is enabled
            switchButton.isChecked =
                (model.selectedPurposeConsentState.value == 2)
            // The layout may have no status view, so every use of status is null-guarded.
            if (status != null) {
                status.text = if (switchButton.isChecked)
                    model.purposeConsentOnLabel
                else
                    model.purposeConsentOffLabel
            }
            // Each change of the switch is passed to the model first, and then the on or off
            // status label is refreshed.
            switchButton.addSwitchObserver { switch: RMSwitch?, isChecked: Boolean ->
                model.onDetailPurposeSwitchToggled(
                    isChecked
                )
                if (status != null) {
                    status.text = if (isChecked)
                        model.purposeConsentOnLabel
                    else
                        model.purposeConsentOffLabel
                }
            }
            val title = view.findViewById<TextView>(R.id.purpose_consent_title)
            title.text = model.consentToggleText
            // Same focus colouring as the legitimate-interest row, without a tint change, because
            // the switch is a custom RMSwitch.
            consentButton.onFocusChangeListener =
                View.OnFocusChangeListener { container: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_background_a
                            )
                        )
                        status?.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_background_a
                            )
                        )
                    } else {
                        title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_button_text
                            )
                        )
                        status?.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.didomi_tv_button_text
                            )
                        )
                    }
                }
            // A D-pad select on the row is forwarded to the switch's click handling through
            // callOnClick.
            consentButton.setOnClickListener { switchButton.callOnClick() }
        } else {
            consentButton.visibility = View.GONE
        }
    }

    private fun setupReadMore(view: View) {
        val readMore = view.findViewById<View>(R.id.button_read_more)
        val divider = view.findViewById<View>(R.id.divider)
        // The read-more row and its divider are shown or hidden together, depending on
        // shouldShowDescriptionLegal.
        if (!model.shouldShowDescriptionLegal()) {
            readMore.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            readMore.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            val readMoreText = view.findViewById<TextView>(R.id.text_view_read_more)
            readMoreText.text = model.purposeReadMoreLabel
            val detailIcon = view.findViewById<ImageView>(R.id.image_view_detail)
            readMore.onFocusChangeListener = View.OnFocusChangeListener { container, hasFocus ->
                if (hasFocus) {
                    readMoreText.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.didomi_tv_background_a
                        )
                    )
                    // The detail arrow appears only while the row is focused; INVISIBLE keeps its
                    // space reserved so the text does not shift.
                    detailIcon.visibility = View.VISIBLE
                } else {
                    readMoreText.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.didomi_tv_button_text
                        )
                    )
                    detailIcon.visibility = View.INVISIBLE
                }
            }
            readMore.setOnClickListener {
                showAdditionalInfo()
            }
            // Pressing D-pad right also opens the additional info. Only the key-up event is
            // consumed; key-down and all other keys return false and keep their default handling.
            readMore.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                    showAdditionalInfo()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }

    private fun showAdditionalInfo() {
        val additionalInfoFragment = TVPurposeAdditionalInfoFragment()
        // The additional-info page replaces the contents of slider_fragment_container in the
        // activity's fragment manager and is added to the back stack under its TAG, so Back pops
        // it and brings this detail page back.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, additionalInfoFragment)
            .addToBackStack(TVPurposeAdditionalInfoFragment.TAG)
            .commitAllowingStateLoss()
    }

    private fun setupDescription(view: View) {
        val descriptionTextView =
            view.findViewById<TextView>(R.id.purpose_description)
        val decoratedPurpose = model.selectedPurpose.value
        // The description is hidden when no purpose is selected or its description is null or
        // blank; otherwise the shown text comes from getPurposeDescription, not from the raw
        // field.
        if (decoratedPurpose == null || decoratedPurpose.description.isNullOrBlank()) {
            descriptionTextView.visibility = View.GONE
        } else {
            descriptionTextView.visibility = View.VISIBLE
            descriptionTextView.text = model.getPurposeDescription(decoratedPurpose)
        }
    }

    private fun setupTitle(view: View) {
        val titleTextView = view.findViewById<TextView>(R.id.purpose_title)
        // The cast needs selectedPurpose to hold a Purpose; a blank name hides the title view.
        val name = model
            .getPurposeName(model.selectedPurpose.value as Purpose)
        if (name.isBlank()) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = name
        }
    }

    companion object {
        /**
         * Tag string under which callers can identify this fragment.
         */
        const val TAG: String = "io.didomi.dialog.DETAIL"
    }
}

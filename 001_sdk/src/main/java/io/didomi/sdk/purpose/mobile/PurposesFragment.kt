/*
 * Shows the purposes screen as a bottom sheet dialog, listing purposes and categories through
 * PurposeAdapter and driving the footer buttons from PurposesViewModel. Row events come in through
 * purposeCallback, are written to the model, and are then pushed back into the adapter. After
 * that, updateButtonsState recomputes which footer is visible and whether it is enabled. LiveData
 * observers on the selected purpose and category states refresh the matching row whenever those
 * states change. Scroll tracking sets model.hasScrolledToTheBottom, which, together with
 * shouldSuggestScrolling, decides whether the consent buttons stay blocked. The model is injected
 * in onCreate, so no lifecycle step before that may read it.
 */
package io.didomi.sdk.purpose.mobile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.VendorsFragment
import io.didomi.sdk.common.extension.fadeOut
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.mobile.adapter.PurposeAdapter
import io.didomi.sdk.purpose.mobile.model.PurposeDisplay
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import javax.inject.Inject

/**
 * Has no constructor arguments; the only input it reads is the OPEN_VENDORS boolean in arguments,
 * set by show.
 */
internal class PurposesFragment : BottomSheetDialogFragment() {

    /**
     * View references are nullable and reset to null in onDestroyView, so every use goes through a
     * safe call and becomes a no-op once the view is gone.
     */
    private var agreeDisagreeContainer: View? = null
    private var saveView: SaveView? = null
    private var agreeButton: Button? = null
    private var disagreeButton: Button? = null
    private var scrollIndicatorText: TextView? = null
    private var purposesRecyclerView: RecyclerView? = null

    /**
     * Registered in onResume and unregistered in onPause, so it acts only while the sheet is
     * resumed.
     */
    private val dismissHelper = PreferencesFragmentDismissHelper()

    /**
     * Assigned by DidomiComponentProvider in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: PurposesViewModel

    /**
     * Refreshes one purpose row from the model's current switch status and passes bulkActionState
     * so the bulk row can follow; does nothing to the list if the adapter is missing or is not a
     * PurposeAdapter.
     */
    private fun updatePurposeSwitch(purpose: Purpose) {
        (purposesRecyclerView?.adapter as? PurposeAdapter)?.updatePurpose(
                purpose.id,
                model.getPurposeSwitchStatus(purpose),
                model.bulkActionState
        )
        updateButtonsState()
    }

    /**
     * Performs the same adapter refresh as updatePurposeSwitch but is reached from the legitimate
     * interest observer; the row state is still read through getPurposeSwitchStatus.
     */
    private fun updatePurposeLegIntState(purpose: Purpose) {
        (purposesRecyclerView?.adapter as? PurposeAdapter)?.updatePurpose(
                purpose.id,
                model.getPurposeSwitchStatus(purpose),
                model.bulkActionState
        )
        updateButtonsState()
    }

    /**
     * Writes the model's computed state for one category into its row, then reevaluates the
     * footer.
     */
    private fun updateCategoryInAdapter(category: PurposeCategory) {
        (purposesRecyclerView?.adapter as? PurposeAdapter)?.updateCategory(
                category.id,
                model.getCategoryState(category),
                model.bulkActionState
        )
        updateButtonsState()
    }

    /**
     * Receives row events from PurposeAdapter; the toggle handlers update the model first, then
     * the adapter, then call updateButtonsState.
     */
    private val purposeCallback = object : PurposeAdapter.PurposeCallback {

        override fun showAdditionalDataProcessing(dataProcessing: DataProcessing) {
            // Display the dialog box to show more details of the data processing
            AdditionalDataProcessingDetailFragment.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        override fun handleItemToggle(type: PurposeDisplay.Type, id: String, state: Int) {

            // The purpose lookup runs for both row types, so any id that resolves to a purpose
            // becomes the selected purpose; only the Purpose type actually changes a switch.
            model.getPurposeById(id)?.also { purpose ->

                model.setSelectedPurpose(purpose)

                if (type == PurposeDisplay.Type.Purpose) {
                    // The adapter is given the state the user chose, not a value read back from
                    // the model.
                    model.onPurposeSwitchToggled(purpose, state)
                    (purposesRecyclerView?.adapter as? PurposeAdapter)?.updatePurpose(id, state, model.bulkActionState)
                }
            }

            // A category toggle goes through the model and then updates only that category row
            // plus the bulk state.
            if (type == PurposeDisplay.Type.Category) {

                model.getCategoryById(id)?.also { category ->
                    model.onCategorySwitchToggled(category, state)
                    (purposesRecyclerView?.adapter as? PurposeAdapter)?.updateCategory(id, state, model.bulkActionState)
                }

            }

            updateButtonsState()
        }

        override fun handleBulkActionToggle(state: Int) {
            // A bulk change can touch every purpose, so the whole display list is rebuilt and
            // handed to the adapter instead of updating rows one by one.
            model.onBulkPurposesSwitchWasToggled(state)
            (purposesRecyclerView?.adapter as? PurposeAdapter)?.update(model.updatePurposeDisplayList())
            updateButtonsState()
        }

        override fun showVendors() {
            // The click event is triggered even when a VendorsFragment is already open and
            // showVendorsFragment adds nothing.
            model.triggerEvent(PreferencesClickViewVendorsEvent())
            showVendorsFragment()
        }

        override fun showDetails(type: PurposeDisplay.Type, id: String) {
            // Only Purpose and Category rows open a detail screen; any other type throws.
            when (type) {
                PurposeDisplay.Type.Purpose -> {
                    model.getPurposeById(id)?.also { purpose ->
                        model.setSelectedPurpose(purpose)
                        // Selected states are initialized before PurposeDetailFragment is shown,
                        // so the observers above start from this purpose's values.
                        model.initializeSelectedPurposeStates(purpose)

                        PurposeDetailFragment.show(parentFragmentManager)
                    }
                }
                PurposeDisplay.Type.Category -> {
                    model.getCategoryById(id)?.also { purposeCategory ->
                        PurposeCategoryFragment.show(parentFragmentManager, purposeCategory)
                    }
                }
                else -> throw Throwable("Invalid type ($type)")
            }
        }
    }

    /**
     * Reacts only when scrolling settles into the idle state, and only while
     * shouldSuggestScrolling returns true.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            if (model.shouldSuggestScrolling()) {

                when (newState) {

                    RecyclerView.SCROLL_STATE_IDLE -> {

                        checkScrolledToBottom()
                    }
                }
            }
        }
    }

    /**
     * The tag lookup keeps a second VendorsFragment from being added when one is already attached,
     * for example after the OPEN_VENDORS argument already opened it.
     */
    private fun showVendorsFragment() {
        val fragmentManager = parentFragmentManager
        val vendorsFragment = fragmentManager.findFragmentByTag(VendorsFragment.TAG)
        if (vendorsFragment == null) {
            VendorsFragment.show(fragmentManager)
        }
    }

    /**
     * Picks one of three footers. While scrolling is suggested, the agree and disagree buttons are
     * shown but disabled at half opacity. When no purpose is defined, they are shown enabled.
     * Otherwise the save view replaces them.
     */
    private fun updateButtonsState() {
        updateScrollIndicator()

        if (model.shouldSuggestScrolling()) {
            agreeButton?.apply {
                isEnabled = false
                alpha = 0.5f
            }

            disagreeButton?.apply {
                isEnabled = false
                alpha = 0.5f
            }

            saveView?.apply {
                visibility = View.GONE
            }

            agreeDisagreeContainer?.apply {
                visibility = View.VISIBLE
            }

        } else if (model.noPurposeIsDefined()) {
            agreeButton?.apply {
                isEnabled = true
                alpha = 1.0f
            }

            disagreeButton?.apply {
                isEnabled = true
                alpha = 1.0f
            }

            saveView?.apply {
                visibility = View.GONE
            }

            agreeDisagreeContainer?.apply {
                visibility = View.VISIBLE
            }

        } else {
            agreeDisagreeContainer?.apply {
                visibility = View.GONE
            }

            saveView?.apply {
                visibility = View.VISIBLE

                // Save is enabled only when enabledPlusDisabledEqualRequired holds; otherwise the
                // save view stays visible but disabled.
                if (model.enabledPlusDisabledEqualRequired() && !model.shouldSuggestScrolling()) {
                    enableSave()
                } else {
                    disableSave()
                }
            }
        }
    }

    /**
     * Fade out the scroll indicator with an animation once we scroll to bottom,
     * hide it if consent is not required to be collected
     */
    private fun updateScrollIndicator() {
        // The indicator stays only when consent must be collected and buttons are blocked until
        // scroll; it fades over 1000 ms once scrolling is no longer suggested and is hidden at
        // once in every other case.
        if (Didomi.getInstance().shouldConsentBeCollected() && model.disableButtonsUntilScroll) {
            if (!model.shouldSuggestScrolling()) {
                scrollIndicatorText?.fadeOut(1000)
            }
        } else {
            scrollIndicatorText?.visibility = View.GONE
        }
    }

    /**
     * Check if we have scrolled the recycler view to the bottom of the list.
     * The check is done by comparing the last visible item with the last index in the list
     */
    private fun checkScrolledToBottom() {
        val recyclerView = purposesRecyclerView ?: return
        // If the layout manager and the adapter are both missing, both positions are null and
        // compare equal, so the list counts as scrolled to the bottom.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

        val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
        // With 12 items, lastIndex is 11, so the flag becomes true only while row 11 is at least
        // partly visible.
        val lastIndex = recyclerView.adapter?.itemCount?.minus(1)

        // If we scrolled to the last item in the list
        model.hasScrolledToTheBottom = lastVisibleItemPosition == lastIndex
        updateButtonsState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Apply the injection
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Whether back presses or outside taps may cancel the sheet comes from the model; a cancel
        // reaches onCancel below.
        dialog.setCancelable(model.shouldBeCancelable)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the dialog supplies the container.
        return View.inflate(context, R.layout.fragment_purposes, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These model calls run before the adapter is built from createPurposeDisplayList, so the
        // list reflects the consent state and required purposes prepared here.
        model.updateConsentState()
        model.onPurposeWasShown()

        model.loadEnabledVendors()

        val requiredPurposes = model.vendorRepository.requiredPurposes
        model.preparePurposesForPresentation(requiredPurposes)

        // Setup the header
        view.findViewById<HeaderView>(R.id.purposes_header).setup(
            model.logoResourceId,
            model.title,
            if (model.shouldShowDismissButton()) model::onDismissButtonClicked else null
        )

        // Setup the list
        purposesRecyclerView = view.findViewById<RecyclerView>(R.id.purposes_view)?.apply {

            // Define the array adapter that will display the rows
            val adapter = PurposeAdapter(model.createPurposeDisplayList(purposeCallback), purposeCallback)

            // Manage our list with the custom adapter
            this.adapter = adapter
            // Must stay a LinearLayoutManager, because checkScrolledToBottom casts to it and
            // otherwise gets null.
            this.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

            // We want to listen to scroll events to update the UI
            // For this we add a scroll listener to the recycler
            addOnScrollListener(scrollListener)
        }

        // Setup the footer
        saveView = view.findViewById<SaveView>(R.id.save_view)?.apply {

            // The footer text, colors and click handling all come from the model, so this fragment
            // holds no copy of those settings.
            this.descriptionText = model.saveButtonDescriptionText

            this.saveButton.apply {

                this.background = model.highlightBackground

                this.text = model.saveButtonLabel

                setOnClickListener {
                    model.onSaveButtonClicked()
                }

                this.setTextColor(model.highlightTextColor)
            }
        }

        // Hide the bottom Didomi logo if required
        view.findViewById<ImageView>(R.id.logo_bottom_bar).also { imageView ->
            val imageViewFromFooter = saveView?.logoImage
            // INVISIBLE rather than GONE keeps the logo's space in the layout, and both the bottom
            // bar logo and the footer logo follow the same flag.
            if (model.shouldHideDidomiLogo(true)) {
                imageView.visibility = View.INVISIBLE
                imageViewFromFooter?.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                imageViewFromFooter?.visibility = View.VISIBLE
            }
        }

        agreeDisagreeContainer = view.findViewById(R.id.purposes_agree_disagree_container)

        // Setup the agree button
        agreeButton = view.findViewById<Button>(R.id.button_agree)?.apply {

            text = model.agreeButtonLabel

            setOnClickListener {
                model.onAgreeAllButtonClicked()
            }

            setTextColor(model.highlightTextColor)
            // The background is set in a posted runnable, so it is applied after the current
            // layout pass rather than immediately.
            post {
                background = model.highlightBackground
            }
        }

        // Setup the disagree button
        disagreeButton = view.findViewById<Button>(R.id.button_disagree)?.apply {

            text = model.disagreeButtonLabel

            setOnClickListener {
                model.onDisagreeAllButtonClicked()
            }

            setTextColor(model.regularTextColor)
            post {
                background = model.regularBackground
            }
        }

        scrollIndicatorText = view.findViewById<TextView>(R.id.scroll_indicator_text)?.apply {
            text = model.scrollIndicatorText
        }

        // Each observer ignores updates while no purpose or category is selected, and is tied to
        // viewLifecycleOwner so it stops with the view.
        model.selectedPurposeConsentState.observe(viewLifecycleOwner) {
            val purpose = model.selectedPurpose.value ?: return@observe
            updatePurposeSwitch(purpose)
        }

        model.selectedPurposeLegIntState.observe(viewLifecycleOwner) {
            val purpose = model.selectedPurpose.value ?: return@observe
            // Legitimate interest changes refresh the row only when the model says this purpose
            // needs it.
            if (model.shouldHandleLegitimateInterestState(purpose)) {
                updatePurposeLegIntState(purpose)
            }
        }

        model.selectedCategoryState.observe(viewLifecycleOwner) {
            val category = model.selectedCategory.value ?: return@observe
            updateCategoryInAdapter(category)
        }

        // Post a call to check the scrolling position after the layout
        // has finished updating
        view.post {
            checkScrolledToBottom()
        }

        // The argument is honored only on first creation; after a state restore the vendors screen
        // is not reopened from it.
        if (savedInstanceState == null && arguments?.getBoolean(OPEN_VENDORS, false) == true) {
            showVendorsFragment()
        }
    }

    override fun onStart() {
        super.onStart()

        // If the design bottom sheet view is not found, the sheet keeps the default behavior.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    val behavior = BottomSheetBehavior.from(bottomSheet).apply {
                        isHideable = false
                        // A 5000 pixel peek height, combined with isHideable false and the
                        // expanded state, makes the sheet open at full height and keeps it from
                        // being swiped to hidden.
                        peekHeight = 5000
                    }

                    // Force the bottom sheet to be expanded
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
    }

    override fun onResume() {
        super.onResume()
        // Uses the model's uiProvider so the helper can dismiss this fragment while it is in the
        // foreground.
        dismissHelper.register(this, model.uiProvider)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only for a cancel, such as back or an outside tap when cancelable, not for a
        // dismiss from code.
        model.onViewCancelled()
    }

    override fun onPause() {
        dismissHelper.unregister()

        super.onPause()
    }

    override fun onDestroyView() {

        // Observers are removed while viewLifecycleOwner is still valid, which is before
        // super.onDestroyView.
        model.selectedPurposeConsentState.removeObservers(viewLifecycleOwner)
        model.selectedPurposeLegIntState.removeObservers(viewLifecycleOwner)
        model.selectedCategoryState.removeObservers(viewLifecycleOwner)

        this.agreeDisagreeContainer = null
        this.saveView = null
        this.agreeButton = null
        this.disagreeButton = null
        this.scrollIndicatorText = null

        // Clean up the list view
        purposesRecyclerView?.apply {
            // Clearing the adapter and layout manager releases the views they hold; the listener
            // is removed so a new view does not get a second copy from onViewCreated.
            adapter = null
            layoutManager = null

            removeOnScrollListener(scrollListener)
        }

        this.purposesRecyclerView = null

        super.onDestroyView()
    }

    companion object {

        /**
         * The tag is used when adding the fragment, so other code can find this sheet with
         * findFragmentByTag.
         */
        internal const val TAG = "io.didomi.dialog.PURPOSES"
        internal const val OPEN_VENDORS = "OPEN_VENDORS"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, shouldOpenVendors: Boolean): PurposesFragment {
            val purposesFragment = PurposesFragment()

            val arguments = Bundle()
            // Read back in onViewCreated to decide whether to open the vendors list on first
            // display.
            arguments.putBoolean(OPEN_VENDORS, shouldOpenVendors)
            purposesFragment.arguments = arguments

            // commitAllowingStateLoss lets the add go through even after the host saved its state,
            // at the cost that the add can be lost if that state is later restored.
            fragmentManager.beginTransaction()
                .add(purposesFragment, TAG)
                .commitAllowingStateLoss()

            return purposesFragment
        }
    }
}

/*
 * Shows one purpose category as a bottom-sheet dialog, lets the user flip the whole category or
 * single purposes, and saves the category state into the shared PurposesViewModel. The category
 * travels as a Parcelable argument and is read lazily. onViewCreated marks it as the selected
 * category, builds the PurposeAdapter, wires the save bar and starts observing the selected
 * purpose's consent and legitimate-interest LiveData. User toggles go from the adapter callback
 * into the model, then back into the adapter rows and the save button through updateSaveState. The
 * model is injected in onCreate, before onCreateDialog and onViewCreated read it, and adapter and
 * saveView exist only between onViewCreated and onDestroyView.
 */
package io.didomi.sdk.purpose.mobile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.mobile.adapter.PurposeAdapter
import io.didomi.sdk.purpose.mobile.model.PurposeDisplay
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import javax.inject.Inject

internal class PurposeCategoryFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "io.didomi.dialog.CATEGORY_DETAIL"

        /**
         * The category is put in the arguments Bundle so it survives fragment recreation.
         * commitAllowingStateLoss lets the add go through even after the activity saved its state,
         * but then the dialog can be lost on restore. The fragment is returned before it is
         * attached, so its view does not exist yet.
         */
        fun show(fragmentManager: FragmentManager, category: PurposeCategory): PurposeCategoryFragment {

            val fragment = PurposeCategoryFragment().apply {
                // Set arguments
                arguments = Bundle().apply {
                    // This key must match the one read back in categoryLazy.
                    putParcelable("purpose_category", category)
                }
            }
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            return fragment
        }
    }

    /**
     * Set by the inject call in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: PurposesViewModel
    /**
     * Reads the arguments on first use, after show has set them, and caches the result; it is null
     * when no category argument was given.
     */
    private val categoryLazy: Lazy<PurposeCategory?> = lazy {
        arguments?.getParcelable<PurposeCategory>("purpose_category")
    }
    /**
     * Registered in onResume and unregistered in onPause, so it is active only while the sheet is
     * in front.
     */
    private val dismissHelper = PreferencesFragmentDismissHelper()
    private val purposeCallback = object : PurposeAdapter.PurposeCallback {

        // The whole row list is rebuilt rather than a single row, because a category-wide toggle
        // can change every purpose in it.
        override fun handleBulkActionToggle(state: Int) {
            val category = getCategory()
            if (category != null) {
                model.onCategorySwitchToggled(category, state)
                adapter?.update(model.updatePurposeCategoryDisplayList(category))
                updateSaveState()
            } else {
                throw Throwable("Category is invalid")
            }
        }

        // The selected purpose is updated for any row type, but consent changes only for Purpose
        // rows. An unknown id changes nothing except a refresh of the save button.
        override fun handleItemToggle(type: PurposeDisplay.Type, id: String, state: Int) {
            val category = getCategory()
            if (category != null) {
                val purpose = model.getPurposeById(id)
                // Select the corresponding purpose
                if (purpose != null) {
                    model.setSelectedPurpose(purpose)

                    // Update the state of the purpose from the UI
                    if (type == PurposeDisplay.Type.Purpose) {
                        model.onPurposeSwitchToggled(purpose, state)
                        // The category state is recomputed after the purpose changes, so the
                        // category-level switch matches the new mix of purpose states.
                        adapter?.updatePurpose(id, state, model.getCategoryState(category))
                    }
                }
                updateSaveState()
            } else {
                throw Throwable("Category is invalid")
            }
        }

        override fun showAdditionalDataProcessing(dataProcessing: DataProcessing) {
            // Uses the activity's fragment manager, not the parent one used by showDetails.
            AdditionalDataProcessingDetailFragment.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        // A Category row opens another instance of this fragment on top. For a Purpose row the
        // purpose is selected and its states are initialised before PurposeDetailFragment opens,
        // so the detail screen starts from those states.
        override fun showDetails(type: PurposeDisplay.Type, id: String) {
            when (type) {
                PurposeDisplay.Type.Category -> {
                    // Show category details only if the category exists
                    model.getCategoryById(id)?.let {
                        show(parentFragmentManager, it)
                    }
                }
                PurposeDisplay.Type.Purpose -> {
                    // Select the corresponding purpose
                    model.getPurposeById(id)?.let { purpose ->
                        model.setSelectedPurpose(purpose)
                        model.initializeSelectedPurposeStates(purpose)
                        PurposeDetailFragment.show(parentFragmentManager)
                    }
                }
                else -> throw Throwable("Invalid type ($type)")
            }
        }

        override fun showVendors() {
            // Unused
        }
    }

    private var adapter: PurposeAdapter? = null
    private var saveView: SaveView? = null

    private fun getCategory(): PurposeCategory? {
        return categoryLazy.value
    }

    private fun updateSaveState() {
        // Reads the category stored by setSelectedCategory in onViewCreated, not the argument.
        // Save stays disabled until the model reports every purpose of that category as defined.
        val category = model.selectedCategory.value
        val shouldEnableSave = model.areAllPurposesDefinedForCategory(category)
        if (shouldEnableSave) {
            saveView?.enableSave()
        } else {
            saveView?.disableSave()
        }
    }

    /**
     * The category state is derived from the current purpose states and stored as the selected
     * category state. dismiss is posted to the button's queue so it runs after the click handling
     * has finished.
     */
    private fun onSaveClicked(category: PurposeCategory, button: Button) {
        model.setSelectedCategoryState(model.getCategoryState(category))
        button.post { dismiss() }
    }

    /**
     * Called from the consent observer; the state pushed to the row comes from LiveData, so
     * changes made on the detail screen show up in this list.
     */
    private fun updatePurposeState(purpose: Purpose, partState: Int) {
        model.also { model ->
            val category = getCategory() as PurposeCategory
            val categoryState = model.getCategoryState(category)
            adapter?.updatePurpose(purpose.id, partState, categoryState)
        }

        updateSaveState()
    }

    private fun updatePurposeLegIntState(purpose: Purpose, partState: Int) {
        val category = getCategory() as PurposeCategory
        val categoryState = model.getCategoryState(category)
        adapter?.updatePurpose(purpose.id, partState, categoryState)

        updateSaveState()
    }

    private fun onConsentStateChanged(partState: Int?) {
        // Updates are ignored while no purpose is selected, for example after dismiss has reset
        // the selection.
        val purpose = model.selectedPurpose.value ?: return
        partState?.let { updatePurposeState(purpose, it) }
    }

    private fun onLegIntStateChanged(partState: Int?) {
        val purpose = model.selectedPurpose.value ?: return
        // Only handle the change of state if the selected purpose
        // is on legitimate interest.
        if (model.shouldHandleLegitimateInterestState(purpose)) {
            partState?.let { updatePurposeLegIntState(purpose, it) }
        }
    }

    /**
     * Only notifies the model and refreshes the save button; the callers handle dismissal.
     */
    private fun onCloseClicked() {
        model.onCategoryDetailScreenCloseClicked()
        updateSaveState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that onCreateDialog can read model.shouldBeCancelable.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When this is false, back presses and outside touches do not cancel the dialog, so
        // onCancel is not reached that way.
        dialog.setCancelable(model.shouldBeCancelable)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.fragment_purposes_category, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val category = getCategory()

        if (category != null) {
            // Update the selected category
            model.setSelectedCategory(category)

            // Setup header
            view.findViewById<HeaderView>(R.id.purposes_category_header).setup(
                logo = model.logoResourceId,
                title = model.title,
                onCloseClicked = {
                    onCloseClicked()
                    dismiss()
                }
            )

            // Prepare the list of purpose for the given category
            adapter = PurposeAdapter(
                items = model.createPurposeDisplayListForCategory(category),
                callback = purposeCallback
            )
            // Inside apply, the bare name adapter means the RecyclerView's own property, so the
            // fragment's field has to be qualified.
            view.findViewById<RecyclerView>(R.id.purposes_view).apply {
                adapter = this@PurposeCategoryFragment.adapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }

            // Setup save section
            saveView = view.findViewById<SaveView>(R.id.category_bottom_bar)
            saveView?.apply {
                descriptionText = model.saveButtonDescriptionText
                saveButton.apply {
                    background = model.highlightBackground
                    text = model.saveButtonLabel
                    setOnClickListener {
                        // this is the save button, passed along so the dismiss can be posted to
                        // it.
                        onSaveClicked(category, this)
                    }
                    setTextColor(model.highlightTextColor)
                }
                // INVISIBLE hides the logo but keeps its space in the layout.
                logoImage.visibility = if (model.shouldHideDidomiLogo(false)) View.INVISIBLE else View.VISIBLE
            }

            // Hide the shadow on essential categories
            view.findViewById<View>(R.id.shadow).visibility =
                if (model.isCategoryEssential(category)) View.GONE else View.VISIBLE

            // Add purpose state observers
            model.selectedPurposeConsentState.observe(viewLifecycleOwner) {
                // Both observers are bound to viewLifecycleOwner, so they fire only while the view
                // exists.
                onConsentStateChanged(it)
            }
            model.selectedPurposeLegIntState.observe(viewLifecycleOwner) {
                onLegIntStateChanged(it)
            }

            // Called after the observers are attached, so state the model sets here reaches the
            // list.
            model.onCategoryDetailScreenLoaded()

            updateSaveState()
        } else {
            throw Throwable("Category is invalid")
        }
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the container view of the Material bottom-sheet dialog; without a
        // dialog there is nothing to configure.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.apply {
            // Opens the sheet fully expanded and turns off hiding, so it cannot be dragged off
            // screen.
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
            peekHeight = 5000
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper gets the model's uiProvider while the fragment is resumed.
        dismissHelper.register(this, model.uiProvider)
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    /**
     * Back presses and outside touches count as a close, so the model is told before the dialog is
     * cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        // The popup is being dismissed, handle it like a close
        onCloseClicked()
        super.onCancel(dialog)
    }

    override fun dismiss() {
        // The selection is cleared before dismissing, so later observer events find no purpose and
        // are ignored.
        model.resetSelectedPurpose()
        super.dismiss()
    }

    override fun onDestroyView() {
        // Remove purpose state observers
        model.selectedPurposeConsentState.removeObservers(viewLifecycleOwner)
        model.selectedPurposeLegIntState.removeObservers(viewLifecycleOwner)

        adapter = null
        saveView = null
        super.onDestroyView()
    }
}

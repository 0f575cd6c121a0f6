/*
 * Shows one data processing's details in a bottom sheet. show() stores the DataProcessing in the
 * fragment arguments. onCreate injects the view model and UI provider, and onCreateView hands the
 * argument to the view model and fills the header, name, description and legal description from
 * it. onStart forces the sheet fully open. The dismiss helper is registered in onResume and
 * released in onPause.
 */
package io.didomi.sdk.purpose.mobile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.ui.PreferencesFragmentDismissHelper
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.view.HeaderView

import javax.inject.Inject

internal class AdditionalDataProcessingDetailFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: DataProcessingDetailsViewModel

    @Inject
    lateinit var uiProvider: UIProvider

    private val dismissHelper = PreferencesFragmentDismissHelper()

    private var scrollView: NestedScrollView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityComponent = DidomiComponentProvider.component
        // Injection must finish here, before onCreateView reads model and uiProvider.
        activityComponent.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = View.inflate(context, R.layout.fragment_additional_data_processing_detail, null)

        // Return early if no data processing info can be shown
        val dataProcessing = arguments?.getParcelable<DataProcessing?>(DATA_PROCESSING)
        // Without the argument, the sheet closes at once and no view is created.
        if (dataProcessing == null) {
            dismiss()
            return null
        }

        // This must come before any read of name, description or descriptionLegal, since those
        // getters use selectedItem. The model is a @Singleton, so this also replaces the item seen
        // by any other user of it.
        model.selectedItem = dataProcessing

        // Header
        val headerView = view.findViewById<HeaderView>(R.id.data_processing_header)
        // The header's close action dismisses this sheet.
        headerView.setup(model.logoResourceId, model.title) { dismiss() }

        // Name and description
        view.findViewById<TextView>(R.id.data_processing_title).apply {
            text = model.name
        }

        view.findViewById<TextView>(R.id.data_processing_description).apply {
            text = model.description
            // When the translation is empty, the view is GONE, so it takes no space.
            visibility = if (length() > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        view.findViewById<TextView>(R.id.data_processing_description_legal).apply {
            text = model.descriptionLegal
            visibility = if (length() > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        scrollView = view.findViewById(R.id.data_processing_scroll_view)

        return view
    }

    override fun onStart() {
        super.onStart()

        // Show the details fully expanded
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Without this, a downward swipe could move the sheet to the hidden state.
            behavior.isHideable = false
            // Use a large peek height to cover the visible screen
            behavior.peekHeight = 5000
        }
    }

    override fun onResume() {
        super.onResume()
        dismissHelper.register(this, uiProvider)

        // The content is reset to the top each time the sheet resumes.
        scrollView?.scrollTo(0, 0)
    }

    override fun onPause() {
        dismissHelper.unregister()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dropping the reference keeps the destroyed view hierarchy from being held by the
        // fragment.
        scrollView = null
        super.onDestroyView()
    }

    companion object {

        const val TAG = "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL"
        private const val DATA_PROCESSING = "data_processing"

        fun show(fragmentManager: FragmentManager, dataProcessing: DataProcessing) {
            val fragment = AdditionalDataProcessingDetailFragment()
            val args = Bundle()
            args.putParcelable(DATA_PROCESSING, dataProcessing)
            fragment.arguments = args
            fragment.show(fragmentManager, TAG)
        }
    }
}

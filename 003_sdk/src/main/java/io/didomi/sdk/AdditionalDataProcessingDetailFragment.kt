/*
 * Shows a bottom sheet with the details of a single DataProcessing item that was passed in the
 * fragment arguments. The companion show() packs the item into a Bundle and opens the dialog,
 * skipping the call when one is already present. On view creation the item is handed to the
 * injected DataProcessingViewModel. The model's title, descriptions and illustrations are then
 * written into the shared purpose-detail layout, while the consent, legitimate interest and save
 * sections stay hidden. onDestroyView stops the UI state collection, removes logo observers and
 * drops the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * Fragment for Additional Data Processing
 * without Consent switch
 *
 * @see DataProcessing
 */
internal class AdditionalDataProcessingDetailFragment : BaseBottomSheetDialogFragment() {

    /**
     * Started by observeSecondUiState at the end of onViewCreated and cancelled in onDestroyView,
     * so collection only runs while the view exists.
     */
    private val viewBinder = DialogFragmentFlowObserver()

    @Inject
    internal lateinit var model: DataProcessingViewModel
    @Inject
    override lateinit var themeProvider: ThemeProvider
    @Inject
    internal lateinit var uiProvider: UiProvider

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks outside that window see null
     * and skip their work through the safe calls.
     */
    private var binding: FragmentPurposeDetailBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model, themeProvider and uiProvider are set
        // before onCreateView or onViewCreated read them.
        getActivityComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPurposeDetailBinding.inflate(inflater, container, false)
        // The binding was assigned on the previous line, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // untyped, deprecated one.
        val dataProcessing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(FRAGMENT_ARGUMENT_DATA_PROCESSING, DataProcessing::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(FRAGMENT_ARGUMENT_DATA_PROCESSING)
        }
        // Without the argument the sheet closes at once and returns early, so the model is never
        // given an item and no view is filled.
        if (dataProcessing == null) {
            Log.e("Data Processing not initialized, abort.")
            dismiss()
            return
        }

        // The item is selected before the model is queried for the texts and illustrations below.
        model.setSelectedItem(dataProcessing)

        binding?.apply {
            // Set up the close button
            val nonTCFModel = model.createToolbarModel()
            closeButton.applyAccessibility(nonTCFModel)
            closeButton.applyColorFilter(themeProvider.contrastColor)
            closeButton.setOnClickListener { dismiss() }

            // Header
            header.showLogo(
                logoProvider = model.logoProvider,
                viewLifecycleOwner = viewLifecycleOwner,
                label = model.getPurposeTitle()
            )
            header.updatePadding()

            // Name
            titleText.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            titleText.text = model.name2
            // Description
            descriptionText.applyTheme(themeProvider.dialogStyleHelper.bodyStyle)
            descriptionText.text = model.description2
            // Visibility is decided after the text is set, so an empty description collapses the
            // view instead of leaving a blank gap.
            descriptionText.visibility = if (descriptionText.length() > 0) View.VISIBLE else View.GONE
            // Description legal
            descriptionLegalText.applyTheme(themeProvider.dialogStyleHelper.bodyStyle)
            descriptionLegalText.text = model.descriptionLegal2
            descriptionLegalText.visibility = if (descriptionLegalText.length() > 0) View.VISIBLE else View.GONE

            // Illustrations
            val illustrations = model.illustrations2
            // No illustrations hides the whole section. One illustration hides the second line and
            // the divider. With three or more, only indices 0 and 1 are shown; for example, for
            // three items the third is ignored.
            if (illustrations.isEmpty()) {
                illustrationsSection.root.visibility = View.GONE
            } else {
                illustrationsSection.let { section ->
                    section.textPurposeIllustrationsHeader.text = model.getIllustrationExplanation()
                    section.textPurposeIllustrationsHeader.applyTheme(themeProvider.dialogStyleHelper.bodyStyle)
                    section.textPurposeIllustration1.text = illustrations.first()
                    section.textPurposeIllustration1.applyTheme(themeProvider.dialogStyleHelper.bodyStyle)
                    if (illustrations.size > 1) {
                        section.textPurposeIllustration2.text = illustrations[1]
                        section.textPurposeIllustration2.applyTheme(themeProvider.dialogStyleHelper.bodyStyle)
                        section.viewPurposeIllustrationsDivider.setBackgroundColor(themeProvider.primaryColorAlpha32)
                    } else {
                        section.viewPurposeIllustrationsDivider.visibility = View.GONE
                        section.textPurposeIllustration2.visibility = View.GONE
                    }
                    section.root.background = themeProvider.createRoundedDrawable()
                    section.root.visibility = View.VISIBLE
                }
            }

            // Hide consent and legitimate interest sections
            consentSection.root.visibility = View.GONE
            // This screen has no switches, so both choice sections of the shared layout are
            // hidden.
            legitimateInterestSection.root.visibility = View.GONE

            // Hide buttons
            viewPurposeDetailBottomDivider.visibility = View.GONE
            // Nothing here can be saved, so the save button and the divider above it are hidden.
            savePurposeDetail.visibility = View.GONE
        }
        // Observation starts only after every view has been populated.
        viewBinder.observeSecondUiState(this, uiProvider)
    }

    /**
     * Runs on every resume, so the sheet always reopens at the top of its content.
     */
    override fun onResume() {
        super.onResume()
        // Scroll back to the top
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both observers are released while viewLifecycleOwner is still available, before the
        // binding is dropped.
        viewBinder.cancelCollection()
        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        binding = null
    }

    companion object {

        private const val FRAGMENT_ARGUMENT_DATA_PROCESSING = "data_processing"

        internal fun show(fragmentManager: FragmentManager, dataProcessing: DataProcessing) {
            // The tag is the class simple name. A second show() while a sheet with that tag exists
            // only logs a warning.
            if (fragmentManager.findFragmentByTag(AdditionalDataProcessingDetailFragment::class.java.simpleName) != null) {
                Log.w("Fragment with tag '${AdditionalDataProcessingDetailFragment::class.java.simpleName}' is already present")
                return
            }
            val dialog = AdditionalDataProcessingDetailFragment()

            // Pass the data processing as a parameter to the fragment
            val arguments = Bundle()
            arguments.putParcelable(FRAGMENT_ARGUMENT_DATA_PROCESSING, dataProcessing)
            dialog.arguments = arguments
            dialog.show(fragmentManager, AdditionalDataProcessingDetailFragment::class.java.simpleName)
        }
    }
}

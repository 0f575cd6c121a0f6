/*
 * Shows a bottom sheet with the details of one additional data processing item. The companion
 * show() stores the item in the arguments Bundle under a fixed key and shows the fragment under a
 * fixed tag. onAttach injects the theme and UI providers, and onViewCreated reads the item back
 * and passes it to the view model. It then fills the header, texts, illustrations and footer from
 * the view model and the theme. onDestroyView stops the state collection and logo observation
 * started for the view, then releases the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject

internal class AdditionalDataProcessingDetailFragment : BaseBottomSheetFragment() {

    /**
     * Scoped to this fragment's own view model store and built by NewInstanceFactory, so a new
     * instance is created for this fragment rather than shared with its activity.
     */
    private val viewModel: PurposeDetailViewModel by ViewModelLazy(
        PurposeDetailViewModel::class,
        { viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: UIProvider

    private val observer = FragmentStateCollector()

    private var binding: DataProcessingDetailBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If getComponentOrDismiss returns null, nothing is
        // injected and themeProvider stays uninitialized.
        getComponentOrDismiss(this)?.inject(this)
        super.onAttach(context)
    }

    /**
     * The bottom sheet is enabled only when injection in onAttach has set themeProvider.
     */
    override fun isBottomSheetEnabled() = this::themeProvider.isInitialized

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is held in a nullable field so onDestroyView can release it. The
        // binding?.run block below skips all view setup while it is null.
        return DataProcessingDetailBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exits before any view model or themeProvider access, because the view model and theme
        // are read only after this point.
        if (!SdkStatus.isInitialized()) {
            Log.w("Consentia SDK is not initialized, dismiss AdditionalDataProcessingDetailFragment")
            dismiss()
            return
        }

        // API 33 added the typed getParcelable overload. Older versions use the deprecated generic
        // call.
        val dataProcessing = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(DATA_PROCESSING_KEY, ConfigItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<ConfigItem>(DATA_PROCESSING_KEY)
        }

        // A missing item dismisses the sheet, for example when the fragment was created without
        // show(). setSelectedItem must run before the view model's title, texts and illustrations
        // are read below.
        if (dataProcessing == null) {
            Log.e("Data Processing not initialized, abort.")
            dismiss()
            return
        } else {
            viewModel.setSelectedItem(dataProcessing)
        }

        binding?.run {
            closeButton.run {
                AccessibilityUtils.applyAccessibility(this, viewModel.navigationState)
                ImageViewUtils.applyTint(this, themeProvider.getBrightColorValue())
                setOnClickListener(::onCloseClicked)
            }

            header.run {
                bind(
                    logoProvider = viewModel.logoProvider,
                    lifecycleOwner = viewLifecycleOwner,
                    title = viewModel.translatedTitle,
                    spacing = themeProvider.getSpacingHelper()
                )
                render()
            }

            title.run {
                TextThemeApplier.applyTheme(
                    this,
                    themeProvider.getSpacingHelper().getResourcesHelper()
                )
                text = viewModel.name2
            }

            description.run {
                TextThemeApplier.applyTheme(
                    this,
                    themeProvider.getSpacingHelper().getDescriptionStyle()
                )
                text = viewModel.description2
                // Hides the view when the text taken from the view model is empty.
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            descriptionLegal.run {
                TextThemeApplier.applyTheme(
                    this,
                    themeProvider.getSpacingHelper().getDescriptionStyle()
                )
                text = viewModel.descriptionLegal2
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            // Illustrations
            val illustrationsList = viewModel.illustrationsList
            // With one entry, only the first illustration is shown, and the divider and second
            // line are hidden. With two or more entries, only items 0 and 1 are displayed.
            if (illustrationsList.isEmpty()) {
                illustrations.root.visibility = View.GONE
            } else {
                illustrations.run {
                    textPurposeIllustrationsHeader.text = viewModel.illustrationExplanation
                    TextThemeApplier.applyTheme(
                        textPurposeIllustrationsHeader,
                        themeProvider.getSpacingHelper().getDescriptionStyle()
                    )

                    textPurposeIllustration1.text = illustrationsList.first()
                    TextThemeApplier.applyTheme(
                        textPurposeIllustration1,
                        themeProvider.getSpacingHelper().getDescriptionStyle()
                    )

                    if (illustrationsList.size > 1) {
                        textPurposeIllustration2.text = illustrationsList[1]
                        TextThemeApplier.applyTheme(
                            textPurposeIllustration2,
                            themeProvider.getSpacingHelper().getDescriptionStyle()
                        )
                        viewPurposeIllustrationsDivider.setBackgroundColor(themeProvider.rippleColorValue)
                    } else {
                        viewPurposeIllustrationsDivider.visibility = View.GONE
                        textPurposeIllustration2.visibility = View.GONE
                    }

                    illustrations.root.background = themeProvider.createCardDrawable()
                    illustrations.root.visibility = View.VISIBLE
                }
            }

            // Handle background color and disabled color
            viewDataProcessingDetailBottomDivider.run {
                ViewUtils.applyThemeBackground(this, themeProvider)
            }

            // The value is null while the item is enabled. Otherwise the footer is given the
            // theme's logo color.
            val disabledColor =
                if (viewModel.isEnabled) null else themeProvider.logoColorValue

            footerSaveView.run {
                // All four footer buttons are hidden, so the footer only reflects the consent
                // state and disabled color.
                updateConsentState(
                    enableButtonVisible = false,
                    disableButtonVisible = false,
                    toggleButtonVisible = false,
                    iabButtonVisible = false,
                    disabledColor = disabledColor,
                    spacingHelper = themeProvider.getSpacingHelper()
                )
            }
        }
        // This collection is cancelled in onDestroyView.
        observer.collectSecondStateFlow(this, uiProvider)
    }

    override fun onResume() {
        super.onResume()

        // Each resume scrolls the content back to the top.
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        observer.cancelCollection()

        // Uses the same initialization check as onViewCreated, so the view model's logoProvider is
        // only accessed when the SDK is initialized.
        if (SdkStatus.isInitialized()) {
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)
        }

        binding = null
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    companion object {
        private const val DATA_PROCESSING_KEY = "data_processing"

        fun show(fragmentManager: FragmentManager, dataProcessing: ConfigItem) {
            // Uses the same tag as the show call below. A second call while a fragment with that
            // tag is present only logs a warning.
            if (fragmentManager.findFragmentByTag("AdditionalDataProcessingDetailFragment") != null) {
                Log.w("Fragment with tag 'AdditionalDataProcessingDetailFragment' is already present")
                return
            }

            val fragment = AdditionalDataProcessingDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(DATA_PROCESSING_KEY, dataProcessing)
            fragment.arguments = bundle
            fragment
                .show(
                    fragmentManager,
                    "AdditionalDataProcessingDetailFragment"
                )
        }
    }
}

/*
 * Shows, as a bottom sheet, the vendors linked to either a purpose category or a single purpose
 * with its info type, read from the fragment arguments. The companion show method stores the
 * purpose as a parcelable and the PurposeType as its ordinal. onViewCreated reads these back and
 * loads them into the view model, then fills the close button, header, subtitle, the two
 * partner-count buttons and the vendor list from it. The binding lives from onCreateView to
 * onDestroyView, which also cancels the state collection. Injection in onAttach has to happen
 * before anything reads themeProvider or uiProvider.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal class PurposeVendorsFragment : BaseBottomSheetFragment() {

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: UiProvider

    private val viewModel: PurposeDetailsViewModel by viewModels {
        ViewModelFactory.instance.factory
    }

    /**
     * Bottom-sheet mode depends only on whether injection has set themeProvider; if no component
     * was available, this stays false.
     */
    override val isBottomSheetEnabled: Boolean
        get() = ::themeProvider.isInitialized

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach; when the component is null, nothing is injected.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    private var binding: PurposeVendorsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurposeVendorsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    private val pageHelper = FragmentStateCollector()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before touching the view model or theme when the SDK reports that it is not
        // ready.
        if (!SdkStatus.isReady()) {
            Log.w("Didomi SDK is not initialized, dismiss PurposeVendorsFragment")
            dismiss()
            return
        }

        // A category argument takes priority over a purpose. The typed getParcelable overload
        // exists only from API 33, so older versions use the deprecated untyped one.
        val category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("category", PurposeCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<PurposeCategory>("category")
        }
        if (category != null) {
            viewModel.loadCategory(category)
        } else {
            val purpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("purpose", InternalPurpose::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<InternalPurpose>("purpose")
            }
            // This is the ordinal written by show, and values at or past the enum size give null.
            // For example, 5 with three entries becomes null and the sheet is dismissed. If the
            // key is absent but arguments exist, getInt returns 0 and the first entry is used.
            val infoType = arguments?.getInt("info_type")
                ?.takeIf { it < PurposeType.entries.size }
                ?.let { PurposeType.entries[it] }
            if (purpose != null && infoType != null) {
                viewModel.loadPurpose(purpose, infoType)
            } else {
                dismiss()
                return
            }
        }
        binding?.apply {
            // close button
            buttonPurposeVendorsClose.let { button ->
                button.applyAccessibility(viewModel.buildNavigationButtons())
                button.applyTint(themeProvider.brightColorValue)
                button.setOnClickListener { dismiss() }
            }
            // header
            headerPurposeVendorsList.apply {
                init(viewModel.logoProvider, viewLifecycleOwner, viewModel.headerText, themeProvider = themeProvider.spacingHelper)
            }
            // subtitle
            textPurposeVendorsSubtitle.apply {
                applyTheme(themeProvider.spacingHelper.subtitleTextStyle())
                text = viewModel.buildBreadcrumb()
                contentDescription = viewModel.buildSubtitle()
            }
            buttonPurposeVendorsNonIabCount.apply {
                applyTheme(themeProvider.spacingHelper.buttonTextStyle())
                text = viewModel.nonIabPartnersCount
                // A null or blank count hides the button, so an empty count takes no space.
                isVisible = !text.isNullOrBlank()
            }
            buttonPurposeVendorsIabCount.apply {
                applyTheme(themeProvider.spacingHelper.buttonTextStyle())
                text = viewModel.iabPartnersCount
                // The IAB button gets a start margin only when the non-IAB button is visible next
                // to it; otherwise it keeps the margin from its layout.
                if (!text.isNullOrBlank()) {
                    if (buttonPurposeVendorsNonIabCount.isVisible) {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        params.marginStart = resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                        layoutParams = params
                    }
                    isVisible = true
                } else {
                    isVisible = false
                }
            }
            listPurposeVendors.apply {
                adapter = SimpleListAdapter(viewModel.getVendorItems(), themeProvider)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Apply max-width
                val effectiveScreenWidthPx = resources.displayMetrics.widthPixels
                val defaultPaddingPx = resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                val maxContentWidthPx = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
                // Check if screen is wider than the max width to apply padding
                if (effectiveScreenWidthPx > maxContentWidthPx) {
                    // Calculate minimum padding needed for centering (one side)
                    val minPaddingForCenteringPx = (effectiveScreenWidthPx - maxContentWidthPx) / 2
                    // Final horizontal padding: Use the larger of default padding or minimum needed for centering
                    val finalHorizontalPaddingPx = maxOf(defaultPaddingPx, minPaddingForCenteringPx)
                    // Apply final padding, with no top padding and the list bottom padding
                    setPadding(
                        finalHorizontalPaddingPx,
                        0, // top padding
                        finalHorizontalPaddingPx,
                        resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom) // bottom padding of the list
                    )
                }
            }
        }
        // Started after every view has been filled; onDestroyView cancels it before the binding is
        // dropped.
        pageHelper.collectSecondStateFlow(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        pageHelper.cancelCollection()
        binding = null
    }

    companion object {
        fun show(fragmentManager: FragmentManager, purpose: InternalPurpose, infoType: PurposeType) {
            // Only one instance is allowed under this tag; a second call while one is present only
            // logs a warning.
            if (fragmentManager.findFragmentByTag("PurposeVendorsFragment") != null) {
                Log.w("Fragment with tag 'PurposeVendorsFragment' is already present")
                return
            }

            val purposeVendorsFragment = PurposeVendorsFragment()
            purposeVendorsFragment.arguments = Bundle().apply {
                putParcelable("purpose", purpose)
                // Stored as an ordinal that onViewCreated maps back through PurposeType.entries,
                // so the enum order must not change.
                putInt("info_type", infoType.ordinal)
            }
            purposeVendorsFragment.show(fragmentManager, "PurposeVendorsFragment")
        }
    }
}

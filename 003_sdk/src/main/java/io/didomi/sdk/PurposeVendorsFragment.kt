/*
 * Bottom sheet that shows a purpose or purpose category together with its vendors. The arguments
 * choose either a category, or a purpose plus an info type, and the view model selects it; the
 * view is then filled and themed from the model and themeProvider. show() refuses to add a second
 * instance, and UI state is observed from onViewCreated until onDestroyView cancels it.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

import javax.inject.Inject

import kotlin.math.max

/**
 * Fragment containing a detail for the requested purpose with list of partners for it.
 */
internal class PurposeVendorsFragment : BaseBottomSheetDialogFragment() {

    /**
     * Collects the controller's second UI state between observeSecondUiState in onViewCreated and
     * cancelCollection in onDestroyView.
     */
    private val eventBinder = DialogFragmentFlowObserver()

    @Inject
    lateinit var model: PurposeDetailViewModel

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: ScreenStateController

    /**
     * Held only while the view exists; it is nulled in onDestroyView so the fragment does not keep
     * the destroyed view hierarchy alive.
     */
    private var binding: FragmentPurposeVendorsBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If findInjectorComponent returns null, nothing is
        // injected, and the first read of model or themeProvider throws
        // UninitializedPropertyAccessException.
        findInjectorComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val currentBinding = FragmentPurposeVendorsBinding.inflate(inflater, container, false)
        binding = currentBinding

        return currentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and above use the typed getParcelable; older versions fall back to the untyped
        // overload.
        val selectedCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(CATEGORY_KEY, PurposeCategory::class.java)
        } else {
            arguments?.getParcelable<PurposeCategory>(CATEGORY_KEY)
        }
        // A category takes precedence over a purpose. The show() below stores only a purpose and
        // an info type, so a sheet opened through it never takes this branch.
        if (selectedCategory != null) {
            model.selectCategory(selectedCategory)
        } else {
            val selectedPurpose = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(PURPOSE_KEY, InternalPurpose::class.java)
            } else {
                arguments?.getParcelable<InternalPurpose>(PURPOSE_KEY)
            }
            val rawInfoType = arguments?.getInt(INFO_TYPE_KEY)
            // Maps the stored ordinal back to an ItemType; an ordinal at or past the entry count,
            // e.g. 5 with 3 entries, gives null. A missing key reads as 0.
            val infoType = rawInfoType?.takeIf { it < ItemType.entries.size }?.let { ItemType.entries[it] }

            // Calling dismiss() and then returning keeps the rest of onViewCreated from binding
            // views against a model with no selection.
            if (selectedPurpose == null || infoType == null) {
                // If we have a bundle but no purpose item, we cannot go on with the UI
                dismiss()
                return
            } else {
                model.selectPurpose(selectedPurpose, infoType)
            }
        }

        binding?.apply {
            closeButton.apply {
                applyAccessibility(model.buildNavigationAction())
                applyColorFilter(themeProvider.getContrastColor())
                setOnClickListener { dismissOnClick(it) }
            }
            headerPurposeVendorsList.showLogo(
                model.logoProvider,
                viewLifecycleOwner,
                model.dialogDescription
            )
            subtitleText.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleTextStyle())
                text = model.title
                contentDescription = model.subtitleText
            }
            buttonPurposeVendorsNonIabCount.apply {
                applyTheme(themeProvider.dialogStyleHelper.bodyTextStyle())
                text = model.nonIabPartnersText
                visibility = if (text.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            iabCountText.apply {
                applyTheme(themeProvider.dialogStyleHelper.bodyTextStyle())
                text = model.iabPartnersText
                if (text.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    // The IAB count text gets a horizontal start margin only when the non-IAB
                    // button is visible; reassigning layoutParams makes the change take effect.
                    if (buttonPurposeVendorsNonIabCount.visibility == View.VISIBLE) {
                        (layoutParams as ConstraintLayout.LayoutParams).apply {
                            marginStart = resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                        }.let {
                            layoutParams = it
                        }
                    }
                    visibility = View.VISIBLE
                }
            }
            vendorsList.apply {
                adapter = PurposeItemAdapter(model.vendorItems, themeProvider)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                val maxWidth = resources.displayMetrics.widthPixels
                val minPadding = resources.getDimensionPixelSize(R.dimen.didomi_notice_padding_horizontal)
                val contentWidth = resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)

                // Centres content on wide screens: with a 1440 px screen, a 1000 px content width
                // and a 40 px minimum, padding is max(40, 220) = 220 px per side. At or below the
                // content width, the padding is left as laid out.
                if (maxWidth > contentWidth) {
                    val padding = max(minPadding, (maxWidth - contentWidth) / 2)
                    setPadding(padding, 0, padding, resources.getDimensionPixelSize(R.dimen.didomi_purpose_list_padding_bottom))
                }
            }
        }

        eventBinder.observeSecondUiState(this, uiProvider)
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        eventBinder.cancelCollection()
        binding = null
    }

    companion object {
        private const val PURPOSE_KEY = "purpose"
        private const val CATEGORY_KEY = "category"
        private const val INFO_TYPE_KEY = "info_type"

        fun show(fragmentManager: FragmentManager, purpose: InternalPurpose, infoType: ItemType) {
            // The tag check stops a second sheet from stacking when show() is called again while
            // one is present; the info type is stored as its ordinal.
            if (fragmentManager.findFragmentByTag("PurposeVendorsFragment") == null) {
                PurposeVendorsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(PURPOSE_KEY, purpose)
                        putInt(INFO_TYPE_KEY, infoType.ordinal)
                    }
                }.show(fragmentManager, "PurposeVendorsFragment")
            } else {
                Log.w("Fragment with tag 'PurposeVendorsFragment' is already present")
            }
        }
    }
}

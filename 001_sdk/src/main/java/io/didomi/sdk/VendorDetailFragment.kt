/*
 * Shows one vendor's consent details in a bottom sheet: consent and legitimate-interest toggles,
 * purpose, feature and data-category lists, policy links, cookie information and device storage
 * disclosures. Both view models are taken from the activity's ViewModelStore, so the selected
 * vendor and its toggle states come from whatever screen filled them before calling show.
 * onViewCreated dismisses early when the SDK is not initialized or no vendor is selected;
 * otherwise it themes the header and toggles, fills each section in a fixed order, then adjusts
 * the footer. Device storage data may arrive later through a LiveData observer, which is kept in a
 * field so onDestroyView can detach it before the bindings are cleared.
 */
package io.didomi.sdk

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * The sheet is meant to be opened through the companion's show, which declines to add a second
 * instance while one tagged TAG is already attached to the same FragmentManager.
 */
class VendorDetailFragment : BaseBottomSheetFragment() {

    companion object {
        /**
         * Used both as the fragment tag for lookup and inside the warning message, so the two
         * always match.
         */
        private const val TAG = "VendorDetailFragment"

        /**
         * Checks for an existing fragment with TAG first; if one is found it only logs a warning
         * and returns, so repeated taps cannot stack duplicate sheets.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                Log.w("Fragment with tag '$TAG' is already present")
                return
            }

            VendorDetailFragment().show(fragmentManager, TAG)
        }
    }

    /**
     * Collection starts at the end of onViewCreated and is cancelled in onDestroyView, so it only
     * runs while the view exists.
     */
    private val tracker = FragmentStateCollector()
    /**
     * Activity-scoped storage view model: bindDeviceStorageDisclosures loads the vendor's
     * disclosures into it and builds the list rows from it, and the item listener writes the
     * clicked row index into it.
     */
    private val vendorViewModel: StorageViewModel by ViewModelLazy(
        StorageViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelFactory() },
        { CreationExtras.Empty }
    )
    /**
     * Activity-scoped source of the selected vendor, its consent and legitimate-interest states,
     * all display texts, links and the device-storage completion flag.
     */
    private val detailViewModel: VendorsViewModel by ViewModelLazy(
        VendorsViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelFactory() },
        { CreationExtras.Empty }
    )

    /**
     * Set by inject in onAttach; isBottomSheetEnabled checks whether this lateinit field was ever
     * assigned.
     */
    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Both bindings exist only between onCreateView and onDestroyView, which is why every helper
     * reaches the views through a null check.
     */
    private var binding: VendorDetailBinding? = null
    private var footerBinding: VendorsFooterBinding? = null

    /**
     * Holds the deviceStorageComplete observer registered by showDeviceStorage so removeObserver
     * can detach exactly that instance.
     */
    private var observer: Observer<Boolean>? = null

    /**
     * Reports false when injection did not happen (getComponentOrDismiss returned null), since
     * themeProvider then stays uninitialized.
     */
    override val isBottomSheetEnabled: Boolean
        get() = this::themeProvider.isInitialized

    /**
     * Injection runs before super.onAttach, so the injected fields are already set when the base
     * class's attach logic runs.
     */
    override fun onAttach(context: Context) {
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VendorDetailBinding.inflate(inflater, container, false)
        // The footer is an included layout inside the main binding, so it is bound from
        // vendorsFooter.root rather than inflated separately.
        footerBinding = VendorsFooterBinding.bind(binding!!.vendorsFooter.root)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an initialized SDK the view models cannot be used, so the sheet closes before
        // touching them.
        if (!SdkStatus.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss VendorDetailFragment")
            dismiss()
            return
        }

        // A null selected vendor means the caller opened the sheet without choosing one; the sheet
        // logs, dismisses and binds nothing.
        val vendor = detailViewModel.selectedVendor.value ?: run {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }

        binding?.apply {
            vendorDetailHeader.bind(
                logoProvider = detailViewModel.logoProvider,
                viewLifecycleOwner = viewLifecycleOwner,
                contentDescription = detailViewModel.buildPartnersTitle(),
                spacingHelper = themeProvider.spacingHelper
            )

            closeButton.apply {
                AccessibilityUtils.applyAccessibility(
                    viewContent = this,
                    contentDescription = detailViewModel.buildPartnersHeader()
                )
                ImageViewUtils.applyTint(
                    imageView = this,
                    color = themeProvider.brightColorValue
                )
                setOnClickListener {
                    dismiss()
                }
            }

            title.also {
                TextThemeApplier.applyTheme(it, themeProvider.spacingHelper.titleTheme())
                it.text = detailViewModel.buildVendorTitle(vendor)
            }

            consentDataprocessingSwitch.apply {
                AccessibilityUtils.applyAccessibility(this, detailViewModel.buildConsentActionItem())

                setIsDarkTheme(themeProvider.isDarkTheme)

                // When the consent LiveData has no value yet the toggle falls back to UNKNOWN,
                // whereas the legitimate-interest toggle below simply keeps its current state.
                state = detailViewModel.selectedVendorConsentState.value
                    ?: DidomiToggle.State.UNKNOWN

                // On each change the new state is stored first, then preference listeners are
                // notified, then the accessibility state is refreshed from buildConsentActionItem,
                // which reads the state just stored.
                setCallback(object : DidomiToggle.Callback {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        detailViewModel.setSelectedVendorConsentStateValue(state)
                        detailViewModel.notifyApiPreferencesChanged()

                        AccessibilityUtils.updateState(this@apply, detailViewModel.buildConsentActionItem())
                    }
                })
            }

            liDataprocessingSwitch.apply {
                AccessibilityUtils.applyAccessibility(this, detailViewModel.buildLegIntActionItem())

                setIsDarkTheme(themeProvider.isDarkTheme)

                detailViewModel.selectedVendorLegIntState.value?.let {
                    state = it
                }

                // Same order as the consent toggle: store the state, notify, then refresh the
                // accessibility description.
                setCallback(object : DidomiToggle.Callback {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        detailViewModel.setSelectedVendorLegIntStateValue(state)
                        detailViewModel.notifyApiPreferencesChanged()

                        AccessibilityUtils.updateState(this@apply, detailViewModel.buildLegIntActionItem())
                    }
                })
            }

            // Order matters: showCookies sets the cookie disclaimer's visibility before
            // showDeviceStorage runs, because syncCookiesVisibility later copies that visibility
            // onto the cookie section title.
            showConsentDataProcessing(vendor)
            showLegitimateInterestPurposes(vendor)
            showAdditionalDataProcessing(vendor)
            showEssentialPurposes(vendor)
            showDataCategories(vendor)
            showVendorLinks(vendor)
            showCookies(vendor)
            showDeviceStorage(vendor)

            // Runs after all sections are filled; it only touches the bottom divider and the
            // footer.
            updateLayout()
        }

        // Collection is started only on the successful path; the early returns above skip it.
        tracker.collectSecondStateFlow(
            fragment = this,
            uiProvider = uiProvider
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The observer is detached here because it was registered with the fragment, not the view
        // lifecycle owner, and would otherwise outlive the views it updates.
        tracker.cancelCollection()
        removeObserver()

        // The view model is touched only while the SDK is initialized;
        // setSelectionInProgress(true) is sent every time the view is destroyed that way.
        if (SdkStatus.isInitialized) {
            detailViewModel.logoProvider.stopObserving(viewLifecycleOwner)
            detailViewModel.setSelectionInProgress(true)
        }

        // Detaching the adapter and layout manager releases the rows, whose adapter holds the
        // listener and through it this fragment.
        binding?.vendorDeviceStorageDisclosuresList?.run {
            adapter = null
            layoutManager = null
        }

        binding = null
        footerBinding = null
    }

    /**
     * When device storage is enabled the whole footer is hidden; otherwise only its subtext and
     * save button are hidden and the logo is shown, tinted with the theme's logo color.
     */
    private fun updateLayout() {
        binding?.run {
            ViewUtils.applyThemeBackground(vendorsBottomDivider, themeProvider)
        }

        footerBinding?.run {
            if (detailViewModel.deviceStorageEnabled) {
                root.visibility = View.GONE
            } else {
                vendorsSubtext.visibility = View.GONE
                buttonSave.visibility = View.GONE
                logo.run {
                    visibility = View.VISIBLE
                    ImageViewUtils.applyTint(this, themeProvider.logoColorValue)
                }
            }
        }
    }

    /**
     * buildPurposesRow returns either null, which hides header, list and separator, or a pair of
     * title text and items; each item becomes a DataProcessingView bound with its position, e.g.
     * three purposes give indices 0, 1 and 2.
     */
    private fun showConsentDataProcessing(vendor: InternalVendor) {
        binding?.let {
            val data = detailViewModel.buildPurposesRow(vendor)

            if (data != null) {
                it.consentDataprocessingTitle.also { title ->
                    TextThemeApplier.applyTheme(title, themeProvider.spacingHelper.titleTheme())
                    title.text = data.first
                }

                it.vendorConsentDataprocessingList.apply {
                    // Clearing first keeps a repeated call from appending a second copy of every
                    // row.
                    removeAllViews()
                    data.second.forEachIndexed { index, item ->
                        addView(
                            DataProcessingView(context)
                                .apply {
                                    bind(index, item, themeProvider.spacingHelper)
                                }
                        )
                    }

                    // Applied after all rows are added, so the container's collection information
                    // reflects the final child count.
                    applyCollectionInfo(this)
                }

                ViewUtils.setDividerVisible(it.vendorConsentSeparator, themeProvider)
            } else {
                it.vendorConsentDataprocessingHeader.visibility = View.GONE
                it.vendorConsentDataprocessingList.visibility = View.GONE
                it.vendorConsentSeparator.visibility = View.GONE
            }
        }
    }

    /**
     * Same layout as the consent section, fed by buildLegIntPurposesRow; a null result hides the
     * legitimate-interest header, list and separator.
     */
    private fun showLegitimateInterestPurposes(vendor: InternalVendor) {
        binding?.let {
            val data = detailViewModel.buildLegIntPurposesRow(vendor)

            if (data != null) {
                it.liDataprocessingTitle.also { title ->
                    TextThemeApplier.applyTheme(title, themeProvider.spacingHelper.titleTheme())
                    title.text = data.first
                }
                it.vendorLiDataprocessingList.apply {
                    removeAllViews()
                    data.second.forEachIndexed { index, item ->
                        addView(
                            DataProcessingView(context)
                                .apply {
                                    bind(index, item, themeProvider.spacingHelper)
                                }
                        )
                    }

                    applyCollectionInfo(this)
                }

                ViewUtils.setDividerVisible(it.vendorLiSeparator, themeProvider)
            } else {
                it.vendorLiDataprocessingHeader.visibility = View.GONE
                it.vendorLiDataprocessingList.visibility = View.GONE
                it.vendorLiSeparator.visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern for buildPurposeSetRow; on null it hides the title, list and separator of the
     * additional section.
     */
    private fun showAdditionalDataProcessing(vendor: InternalVendor) {
        binding?.let {
            val data = detailViewModel.buildPurposeSetRow(vendor)

            if (data != null) {
                it.vendorAdditionalDataprocessingTitle.also { title ->
                    TextThemeApplier.applyTheme(title, themeProvider.spacingHelper.titleTheme())
                    title.text = data.first
                }

                it.vendorAdditionalDataprocessingList.apply {
                    removeAllViews()
                    data.second.forEachIndexed { index, item ->
                        addView(
                            DataProcessingView(context)
                                .apply {
                                    bind(index, item, themeProvider.spacingHelper)
                                }
                        )
                    }

                    applyCollectionInfo(this)
                }

                ViewUtils.setDividerVisible(it.vendorAdditionalDataprocessingSeparator, themeProvider)
            } else {
                it.vendorAdditionalDataprocessingTitle.visibility = View.GONE
                it.vendorAdditionalDataprocessingList.visibility = View.GONE
                it.vendorAdditionalDataprocessingSeparator.visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern for buildFeatureSetRow; on null it hides the essential-purposes title, list and
     * separator.
     */
    private fun showEssentialPurposes(vendor: InternalVendor) {
        binding?.let {
            val data = detailViewModel.buildFeatureSetRow(vendor)
            if (data != null) {
                it.vendorEssentialPurposesTitle.also { title ->
                    TextThemeApplier.applyTheme(title, themeProvider.spacingHelper.titleTheme())
                    title.text = data.first
                }

                it.vendorEssentialPurposesList.apply {
                    removeAllViews()
                    data.second.forEachIndexed { index, item ->
                        addView(
                            DataProcessingView(context)
                                .apply {
                                    bind(index, item, themeProvider.spacingHelper)
                                }
                        )
                    }

                    applyCollectionInfo(this)
                }

                ViewUtils.setDividerVisible(it.vendorEssentialPurposesSeparator, themeProvider)
            } else {
                it.vendorEssentialPurposesTitle.visibility = View.GONE
                it.vendorEssentialPurposesList.visibility = View.GONE
                it.vendorEssentialPurposesSeparator.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the purpose sections, each DataCategoryView is bound without an index using the link
     * theme, and no collection info is applied to the container.
     */
    private fun showDataCategories(vendor: InternalVendor) {
        binding?.let {
            val data = detailViewModel.buildDataCategoriesRow(vendor)
            if (data != null) {
                it.vendorDataCategoriesTitle.also { title ->
                    TextThemeApplier.applyTheme(title, themeProvider.spacingHelper.titleTheme())
                    title.text = data.first
                }

                it.vendorDataCategoriesList.apply {
                    removeAllViews()
                    data.second.forEach { item ->
                        addView(
                            DataCategoryView(context)
                                .apply {
                                    bind(item, themeProvider.spacingHelper.linkTheme())
                                }
                        )
                    }
                }

                ViewUtils.setDividerVisible(it.vendorDataCategoriesSeparator, themeProvider)
            } else {
                it.vendorDataCategoriesTitle.visibility = View.GONE
                it.vendorDataCategoriesList.visibility = View.GONE
                it.vendorDataCategoriesSeparator.visibility = View.GONE
            }
        }
    }

    private fun showVendorLinks(vendor: InternalVendor) {
        // Fetched once and shared: a null URL hides both the disclaimer text and the privacy
        // policy link, and the click handler below captures this value.
        val privacyPolicyURL = detailViewModel.getVendorPrivacyPolicyUrl(vendor)

        binding?.privacyDisclaimer?.apply {
            if (privacyPolicyURL == null) {
                visibility = View.GONE
            } else {
                text = detailViewModel.buildDisclaimerText(vendor)
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.descriptionTheme())
            }
        }

        // Shown only for IAB TCF vendors; the click opens detailViewModel.iabPolicyUrl, read when
        // clicked, in any app handling ACTION_VIEW.
        binding?.iabTcfLink?.apply {
            if (!detailViewModel.isIabTcfVendor(vendor)) {
                visibility = View.GONE
            } else {
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.buttonTheme())

                // applyExternalLinkIcons receives the view and its current textColors, so the icon
                // is drawn in the color the button theme just applied.
                text = SpannableUtils.applyExternalLinkIcons(
                    detailViewModel.buildIabTransparencyLink(),
                    this,
                    textColors
                )

                AccessibilityUtils.applyAccessibilityInfo(
                    actionDescription = detailViewModel.buildIabTcfLinkLabel(),
                    viewContent = this
                )

                setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(detailViewModel.iabPolicyUrl))
                    this.context.startActivity(browserIntent)
                }
            }
        }

        binding?.privacyLink?.apply {
            if (privacyPolicyURL == null) {
                visibility = View.GONE
            } else {
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.buttonTheme())

                text = SpannableUtils.applyExternalLinkIcons(
                    detailViewModel.buildPrivacyPolicyLinkText(vendor),
                    this,
                    textColors
                )

                AccessibilityUtils.applyAccessibilityInfo(
                    actionDescription = detailViewModel.buildPrivacyPolicyLabel(),
                    viewContent = this
                )

                setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyURL))
                    context.startActivity(browserIntent)
                }
            }
        }

        // The claim URL is looked up per vendor; null hides the link, otherwise a click opens that
        // captured URL.
        binding?.legIntClaimLink?.apply {
            val legIntClaimUrl = detailViewModel.getLegIntClaimUrl(vendor)
            if (legIntClaimUrl == null) {
                visibility = View.GONE
            } else {
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.buttonTheme())

                AccessibilityUtils.applyAccessibilityInfo(
                    actionDescription = detailViewModel.buildPrivacyPolicyLabel(),
                    viewContent = this
                )

                setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(legIntClaimUrl))
                    context.startActivity(browserIntent)
                }

                text = SpannableUtils.applyExternalLinkIcons(
                    detailViewModel.buildLegitimateInterestLink(),
                    this,
                    textColors
                )
            }
        }
    }

    /**
     * hasCookies decides the whole section: false hides both title and disclaimer; true shows the
     * title, and usesStorage then decides whether the duration disclaimer is shown or hidden.
     */
    private fun showCookies(vendor: InternalVendor) {
        if (binding == null) {
            return
        }

        if (VendorUtils.hasCookies(vendor)) {
            binding!!.vendorCookiesSectionTitle.let {
                TextThemeApplier.applyTheme(it, themeProvider.spacingHelper.titleTheme())
                it.text = detailViewModel.buildDeviceStorageLabel()
            }

            binding!!.vendorCookiesSectionDisclaimer.let { view ->
                if (VendorUtils.usesStorage(vendor)) {
                    TextThemeApplier.applyTheme(view, themeProvider.spacingHelper.linkTheme())
                    view.text = detailViewModel.buildStorageDurationText(vendor)
                } else {
                    view.visibility = View.GONE
                }
            }
        } else {
            binding!!.vendorCookiesSectionTitle.visibility = View.GONE
            binding!!.vendorCookiesSectionDisclaimer.visibility = View.GONE
        }
    }

    /**
     * Two paths: if device storage is already complete the disclosures are bound at once;
     * otherwise a loader tinted with the secondary text color is shown, an observer waits for
     * completion, and setVendorConsentAsync starts the work.
     */
    private fun showDeviceStorage(vendor: InternalVendor) {
        if (detailViewModel.isDeviceStorageComplete) {
            bindDeviceStorageDisclosures(vendor)
            return
        }

        binding?.apply {
            vendorDeviceStorageDisclosuresLoader.run {
                indeterminateTintList = ColorStateList.valueOf(
                    themeProvider.secondaryTextColorValue
                )
                visibility = View.VISIBLE
            }
        }

        // On true the observer removes itself before binding, so completion is handled once; on
        // false or null the cookie title is matched to the disclaimer, e.g. a GONE disclaimer also
        // hides the title.
        val completionObserver = Observer<Boolean> { isCompleted ->
            if (isCompleted == true) {
                removeObserver()
                bindDeviceStorageDisclosures(vendor)
            } else {
                syncCookiesVisibility()
            }
        }
        // Registered with the fragment as lifecycle owner, so removal in onDestroyView or after
        // completion is what stops deliveries to views that no longer exist.
        detailViewModel.deviceStorageComplete.observe(this, completionObserver)
        observer = completionObserver
        detailViewModel.setVendorConsentAsync(vendor)
    }

    /**
     * Always hides the loader first. With disclosures, the link is hidden and the rows are built
     * by the storage view model; without them the list is hidden and the link is shown only when
     * the vendor has a device storage URL.
     */
    private fun bindDeviceStorageDisclosures(vendor: InternalVendor) {
        val b = binding ?: return

        b.vendorDeviceStorageDisclosuresLoader.visibility = View.GONE
        if (detailViewModel.hasDeviceStorageDisclosures(vendor)) {
            b.vendorDeviceStorageDisclosuresLink.visibility = View.GONE

            // The disclosures are loaded under the vendor's name before getItemRows is read below,
            // so the adapter is built from this vendor's rows.
            vendorViewModel.loadVendorDisclosures(
                vendor.name,
                vendor.deviceStorageDisclosures as DeviceStorageDisclosures
            )
            b.vendorDeviceStorageDisclosuresList.apply {
                adapter = ItemAdapter(listener, vendorViewModel.getItemRows(), themeProvider)
                layoutManager = LinearLayoutManager(context)

                // The divider color follows the theme: the dark divider resource for dark themes,
                // the light one otherwise.
                addItemDecoration(
                    DividerItemDecoration2(
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                if (themeProvider.isDarkTheme) {
                                    R.color.didomi_dark_divider
                                } else {
                                    R.color.didomi_light_divider
                                }
                            )
                        )
                    )
                )

                visibility = View.VISIBLE
            }
        } else {
            b.vendorDeviceStorageDisclosuresList.visibility = View.GONE
            // With neither disclosures nor a URL nothing is shown for device storage, so the
            // cookie title is synced to the disclaimer's visibility.
            if (!detailViewModel.hasDeviceStorageUrl(vendor)) {
                b.vendorDeviceStorageDisclosuresLink.visibility = View.GONE
                syncCookiesVisibility()
            } else {
                b.vendorDeviceStorageDisclosuresLink.apply {
                    setTextColor(themeProvider.brightColorValue)
                    text = detailViewModel.buildDeviceStorageLinkText(vendor)
                    // LinkMovementMethod makes the link spans in the built text respond to taps;
                    // the accent link color is applied only when the theme has a description.
                    movementMethod = LinkMovementMethod.getInstance()

                    if (themeProvider.hasDescription) {
                        setLinkTextColor(themeProvider.accentColorValue)
                    }
                }
            }
        }
    }

    /**
     * Safe to call twice: a null observer means nothing is registered; the LiveData is reached
     * only while the SDK is initialized, and the field is cleared in every case.
     */
    private fun removeObserver() {
        if (observer == null) return
        if (SdkStatus.isInitialized) {
            detailViewModel.deviceStorageComplete.removeObserver(observer!!)
        }
        observer = null
    }

    /**
     * Copies the disclaimer's current visibility onto the title, so the section heading never
     * stands alone when the disclaimer was hidden.
     */
    private fun syncCookiesVisibility() {
        binding?.apply {
            vendorCookiesSectionTitle.visibility = vendorCookiesSectionDisclaimer.visibility
        }
    }

    /**
     * Created with the fragment and handed to each ItemAdapter built in
     * bindDeviceStorageDisclosures.
     */
    private val listener = VendorDetailListener(this)
    /**
     * A nested class that holds the fragment explicitly; as it is nested in VendorDetailFragment,
     * Kotlin lets it read the private vendorViewModel.
     */
    class VendorDetailListener(private val fragment: VendorDetailFragment) : ItemAdapter.OnItemClickListener {
        // Stores the clicked row index in the shared storage view model first, then opens the
        // disclosure sheet through this fragment's child fragment manager.
        override fun onItemClick(position: Int) {
            fragment.vendorViewModel.setSelectedIndex(position)
            DeviceStorageDisclosureFragment.show(fragment.childFragmentManager)
        }
    }
}

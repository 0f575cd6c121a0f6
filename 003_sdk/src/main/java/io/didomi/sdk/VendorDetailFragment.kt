/*
 * Shows one vendor's details in a bottom-sheet dialog: the vendor selected on the injected consent
 * view model fills the header, the consent and legitimate-interest toggles, the purpose, feature,
 * category and cookie sections, the policy links and the device-storage disclosures. Dependencies
 * are injected in onAttach, onCreateView inflates the view bindings, onViewCreated fills them, and
 * onDestroyView tears them down. Device storage can arrive later: when it is not yet complete, a
 * spinner is shown and an observer on deviceStorageComplete builds the section once loading
 * finishes. Toggle changes are written straight back to the view model, and row taps in the
 * disclosure list open a child sheet.
 */
package io.didomi.sdk

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * The view-bound helpers below read binding and return early when it is null, so they do nothing
 * once the view has been destroyed.
 */
internal class VendorDetailFragment : BaseBottomSheetDialogFragment() {

    /**
     * All four injected properties are lateinit and are only assigned in onAttach, so reading them
     * before attach throws.
     */
    @Inject
    lateinit var model: VendorConsentViewModel

    @Inject
    lateinit var disclosuresModel: VendorStorageViewModel

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Holds the observer registered on deviceStorageComplete while disclosures load. It is kept so
     * it can be removed once loading succeeds or the view is destroyed, and it is null whenever no
     * observer is registered.
     */
    private var loadingObserver: Observer<Boolean>? = null

    /**
     * Stores the tapped row on disclosuresModel before the disclosure sheet is opened in the child
     * fragment manager, so the selection is already set when the sheet is shown.
     */
    private val selectionListener = object : DisclosureItemsAdapter.ItemClickListener {
        override fun onItemClick(position: Int) {
            disclosuresModel.selectPosition(position)
            DeviceStorageDisclosureFragment.show(childFragmentManager)
        }
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no selected vendor there is nothing to bind, so the dialog logs, closes itself and
        // skips all view setup.
        val vendor = model.selectedVendor.value
        if (vendor == null) {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }

        binding?.apply {
            vendorDetailHeader.showLogo(model.logoProvider, viewLifecycleOwner, model.vendorsTitle)

            headerCloseButton.applyAccessibility(model.partnersNavigation)
            headerCloseButton.applyColorFilter(themeProvider.contrastColor)
            headerCloseButton.setOnClickListener { dismiss() }

            title.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            title.text = model.getVendorDisplayName(vendor)

            consentDataProcessingToggle.apply {
                applyAccessibility(model.vendorConsentButtons)
                // A missing consent state falls back to UNKNOWN, while the legitimate-interest
                // toggle below keeps its default state when its value is null.
                setState(model.vendorConsentState.value ?: DidomiToggle.State.UNKNOWN)
                setCallback(object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(view: DidomiToggle, state: DidomiToggle.State) {
                        // The model is updated and notified first, then the toggle refreshes its
                        // state from vendorConsentButtons, so it reflects the new consent value.
                        model.updateVendorConsentState(state)
                        model.notifyConsentUpdated()
                        consentDataProcessingToggle.updateState(model.vendorConsentButtons)
                    }
                })
            }

            liDataProcessingToggle.apply {
                applyAccessibility(model.legIntButtons)
                model.vendorLegIntState.value?.also { state -> setState(state) }
                setCallback(object : DidomiToggle.StateChangeListener {
                    override fun onStateChanged(view: DidomiToggle, state: DidomiToggle.State) {
                        model.updateVendorLegIntState(state)
                        model.notifyConsentUpdated()
                        liDataProcessingToggle.updateState(model.legIntButtons)
                    }
                })
            }

            // Each section builder hides its own title, list and separator when the model returns
            // no section for this vendor.
            showConsentDataProcessing(vendor)
            showLegitimateInterestDataProcessing(vendor)
            showAdditionalDataProcessing(vendor)
            showEssentialPurposes(vendor)
            showDataCategories(vendor)
            showVendorLinks(vendor)
            showCookies(vendor)
            // Either shows device storage right away or shows a spinner and waits for the model to
            // finish loading.
            loadDeviceStorage(vendor)

            updateFooter()
        }
        // The flow collection started here is cancelled in onDestroyView through cancelCollection.
        lifecycleHelper.observeSecondUiState(this@VendorDetailFragment, uiProvider)
    }

    /**
     * Three independent checks drive this method: the privacy policy URL controls both the
     * disclaimer and the privacy link, isTcfVendor controls the transparency link, and the claim
     * URL controls the legitimate-interest link. For example, a vendor that is not a TCF vendor
     * and has no policy URL but does have a claim URL shows only the legitimate-interest link.
     */
    private fun showVendorLinks(vendor: InternalVendor) {
        val vendorPolicyUrl = model.getPrivacyPolicyUrl(vendor)
        val binding = binding ?: return

        if (vendorPolicyUrl != null) {
            binding.privacyPolicyDisclaimer.text = model.getDisclaimer(vendor)
            binding.privacyPolicyDisclaimer.applyTheme(themeProvider.dialogStyleHelper.disclaimerStyle)
        } else {
            binding.privacyPolicyDisclaimer.visibility = View.GONE
        }

        if (model.isTcfVendor(vendor)) {
            binding.iabTcfLink.applyTheme(themeProvider.dialogStyleHelper.linkStyle)
            binding.iabTcfLink.text =
                model.iabTransparencyLink.withExternalLinkIcons(binding.iabTcfLink, binding.iabTcfLink.textColors)
            binding.iabTcfLink.setAccessibilityState(text = model.iabTcfLinkText)
            binding.iabTcfLink.setOnClickListener { openVendorUrl(binding.iabTcfLink, it) }
        } else {
            binding.iabTcfLink.visibility = View.GONE
        }
        if (vendorPolicyUrl != null) {
            binding.privacyLink.applyTheme(themeProvider.dialogStyleHelper.linkStyle)
            binding.privacyLink.text =
                model.getPrivacyPolicyLink(vendor).withExternalLinkIcons(binding.privacyLink, binding.privacyLink.textColors)
            binding.privacyLink.setAccessibilityState(text = model.privacyPolicyLinkText)
            binding.privacyLink.setOnClickListener { openUrl(vendorPolicyUrl, binding.privacyLink, it) }
        } else {
            binding.privacyLink.visibility = View.GONE
        }

        val legIntClaimUrl = model.getLegIntClaimUrl(vendor)
        if (legIntClaimUrl != null) {
            binding.legIntClaimLink.applyTheme(themeProvider.dialogStyleHelper.linkStyle)
            binding.legIntClaimLink.setAccessibilityState(text = model.privacyPolicyLinkText)
            binding.legIntClaimLink.setOnClickListener { openPolicyUrl(legIntClaimUrl, binding.legIntClaimLink, it) }
            binding.legIntClaimLink.text =
                model.legitimateInterestLink.withExternalLinkIcons(binding.legIntClaimLink, binding.legIntClaimLink.textColors)
        } else {
            binding.legIntClaimLink.visibility = View.GONE
        }
    }

    /**
     * When storage data is incomplete, the spinner is tinted with primaryColorAlpha179 before it
     * is made visible. Lollipop and later use indeterminateTintList, and older versions put an
     * SRC_IN color filter on the drawable.
     */
    private fun loadDeviceStorage(vendor: InternalVendor) {
        if (model.isDeviceStorageComplete()) {
            showDeviceStorage(vendor)
        } else {
            binding?.vendorDeviceStorageDisclosuresLoader?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    indeterminateTintList = ColorStateList.valueOf(
                        themeProvider.primaryColorAlpha179
                    )
                } else {
                    indeterminateDrawable.colorFilter = PorterDuffColorFilter(
                        themeProvider.primaryColorAlpha179,
                        PorterDuff.Mode.SRC_IN
                    )
                }
                visibility = View.VISIBLE
            }

            // The check is `loaded == true`, so a null value counts as not loaded. In that case
            // the spinner stays visible and only the cookie title visibility is re-synced.
            val observer = Observer<Boolean> { loaded ->
                if (loaded == true) {
                    removeLoadingObserver()
                    showDeviceStorage(vendor)
                } else {
                    syncCookiesTitle()
                }
            }
            // The observer is tied to the fragment's lifecycle rather than the view's, which is
            // why removeLoadingObserver also runs in onDestroyView.
            model.deviceStorageComplete.observe(this@VendorDetailFragment, observer)
            loadingObserver = observer
            // The observer is registered before saveVendor is called, so the completion signal for
            // this vendor is observed.
            model.saveVendor(vendor)
        }
    }

    /**
     * Hides the spinner and then picks one of three layouts. A vendor with disclosures gets the
     * list. A vendor with only a disclosure URL gets a clickable link. A vendor with neither hides
     * both, and the cookie title then follows the disclaimer's visibility.
     */
    private fun showDeviceStorage(vendor: InternalVendor) {
        val binding = binding ?: return

        binding.vendorDeviceStorageDisclosuresLoader.visibility = View.GONE
        if (model.hasDeviceStorageDisclosures(vendor)) {
            binding.vendorDeviceStorageDisclosuresLink.visibility = View.GONE
            // The non-null cast depends on hasDeviceStorageDisclosures having returned true for
            // this vendor.
            val deviceStorageDisclosures = vendor.deviceStorageDisclosures as DeviceStorageDisclosures
            disclosuresModel.initialize(vendor.name, deviceStorageDisclosures)
            binding.vendorDeviceStorageDisclosuresList.apply {
                adapter = DisclosureItemsAdapter(selectionListener, disclosuresModel.disclosureItems, themeProvider)
                layoutManager = LinearLayoutManager(context)
                // The divider color follows the theme: the dark divider resource for dark themes
                // and the light one otherwise.
                addItemDecoration(
                    DividerDecoration(
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                if (themeProvider.isDarkTheme) R.color.didomi_dark_divider else R.color.didomi_light_divider
                            )
                        )
                    )
                )
                visibility = View.VISIBLE
            }
        } else {
            binding.vendorDeviceStorageDisclosuresList.visibility = View.GONE
            if (model.hasDeviceStorageDisclosureUrl(vendor)) {
                binding.vendorDeviceStorageDisclosuresLink.apply {
                    setTextColor(themeProvider.contrastColor)
                    text = model.getDeviceStorageLinkText(vendor)
                    // LinkMovementMethod makes the spans inside the link text clickable.
                    movementMethod = LinkMovementMethod.getInstance()
                    // The link color is only overridden when the theme has a custom title color;
                    // otherwise the TextView's default link color stays.
                    if (themeProvider.hasCustomTitleColor()) {
                        setLinkTextColor(themeProvider.accentColor)
                    }
                }
            } else {
                binding.vendorDeviceStorageDisclosuresLink.visibility = View.GONE
                syncCookiesTitle()
            }
        }
    }

    /**
     * Safe to call repeatedly: when no observer is held it does nothing, and after removal the
     * field is cleared so it is not removed twice.
     */
    private fun removeLoadingObserver() {
        loadingObserver?.let { observer ->
            model.deviceStorageComplete.removeObserver(observer)
            loadingObserver = null
        }
    }

    /**
     * Copies the disclaimer's visibility onto the section title. For a vendor with a disclosure
     * but no device-storage use, showCookies has set the disclaimer to GONE, so this hides the
     * title as well.
     */
    private fun syncCookiesTitle() {
        val binding = binding ?: return
        binding.vendorCookiesSectionTitle.visibility = binding.vendorCookiesSectionDisclaimer.visibility
    }

    /**
     * A vendor with no disclosure hides both the title and the disclaimer. A vendor with a
     * disclosure always gets a title, and gets the disclaimer only if it uses device storage.
     */
    private fun showCookies(vendor: InternalVendor) {
        val binding = binding ?: return

        if (vendor.hasDeviceStorageDisclosure()) {
            binding.vendorCookiesSectionTitle.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            binding.vendorCookiesSectionTitle.text = model.deviceStorageLabel
            if (vendor.usesDeviceStorage()) {
                binding.vendorCookiesSectionDisclaimer.applyTheme(themeProvider.dialogStyleHelper.descriptionStyle)
                binding.vendorCookiesSectionDisclaimer.text = model.getStorageDescription(vendor)
            } else {
                binding.vendorCookiesSectionDisclaimer.visibility = View.GONE
            }
        } else {
            binding.vendorCookiesSectionTitle.visibility = View.GONE
            binding.vendorCookiesSectionDisclaimer.visibility = View.GONE
        }
    }

    /**
     * The section is a pair: first is the title and second is the list of items. The list
     * container is cleared before rows are added, so binding again does not duplicate rows, and
     * each row receives its position from withIndex.
     */
    private fun showAdditionalDataProcessing(vendor: InternalVendor) {
        val binding = binding ?: return

        val featuresSection = model.getFeaturesSection(vendor)
        if (featuresSection == null) {
            binding.vendorAdditionalDataprocessingTitle.visibility = View.GONE
            binding.vendorAdditionalDataprocessingList.visibility = View.GONE
            binding.vendorAdditionalDataprocessingSeparator.visibility = View.GONE
        } else {
            binding.vendorAdditionalDataprocessingTitle.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            binding.vendorAdditionalDataprocessingTitle.text = featuresSection.first
            binding.vendorAdditionalDataprocessingList.apply {
                removeAllViews()
                for ((index, dataProcessingDisplay) in featuresSection.second.withIndex()) {
                    val dataProcessingView = DataProcessingView(context)
                    dataProcessingView.bindDataProcessing(index, dataProcessingDisplay)
                    addView(dataProcessingView)
                }
                // Marks the container as a collection so accessibility services can announce it as
                // a list.
                ViewAccessibility.markAsCollection(this)
            }
            setDividerVisible(binding.vendorAdditionalDataprocessingSeparator, themeProvider)
        }
    }

    private fun showEssentialPurposes(vendor: InternalVendor) {
        val binding = binding ?: return

        val specialPurposes = model.getSpecialPurposesSection(vendor)
        if (specialPurposes == null) {
            binding.vendorEssentialPurposesTitle.visibility = View.GONE
            binding.vendorEssentialPurposesList.visibility = View.GONE
            binding.vendorEssentialPurposesSeparator.visibility = View.GONE
        } else {
            binding.vendorEssentialPurposesTitle.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            binding.vendorEssentialPurposesTitle.text = specialPurposes.first
            binding.vendorEssentialPurposesList.apply {
                removeAllViews()

                for ((index, dataProcessingDisplay) in specialPurposes.second.withIndex()) {
                    val dataProcessingView = DataProcessingView(context)
                    dataProcessingView.bindDataProcessing(index, dataProcessingDisplay)
                    addView(dataProcessingView)
                }
                ViewAccessibility.markAsCollection(this)
            }
            setDividerVisible(binding.vendorEssentialPurposesSeparator, themeProvider)
        }
    }

    /**
     * Unlike the purpose sections, category rows take no index and the container is not marked as
     * a collection.
     */
    private fun showDataCategories(vendor: InternalVendor) {
        val binding = binding ?: return

        val categoriesSection = model.getCategoriesSection(vendor)
        if (categoriesSection == null) {
            binding.vendorDataCategoriesTitle.visibility = View.GONE
            binding.vendorDataCategoriesList.visibility = View.GONE
            binding.vendorDataCategoriesSeparator.visibility = View.GONE
        } else {
            binding.vendorDataCategoriesTitle.applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            binding.vendorDataCategoriesTitle.text = categoriesSection.first

            binding.vendorDataCategoriesList.apply {
                removeAllViews()

                for (category in categoriesSection.second) {
                    val dataCategoryView = DataCategoryView(context)
                    dataCategoryView.bind(category, themeProvider.dialogStyleHelper.descriptionStyle)
                    addView(dataCategoryView)
                }
            }
            setDividerVisible(binding.vendorDataCategoriesSeparator, themeProvider)
        }
    }

    private fun showConsentDataProcessing(vendor: InternalVendor) {
        val binding = binding ?: return

        val consentPurposes = model.getPurposesSection(vendor)
        if (consentPurposes == null) {
            // Hides the whole consent header container, not just its title, when the vendor has no
            // consent purposes.
            binding.vendorConsentDataprocessingHeader.visibility = View.GONE
            binding.vendorConsentDataprocessingList.visibility = View.GONE
            binding.vendorConsentSeparator.visibility = View.GONE
        } else {
            binding.consentDataProcessingTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                text = consentPurposes.first
            }
            binding.vendorConsentDataprocessingList.apply {
                removeAllViews()
                for ((index, dataProcessingDisplay) in consentPurposes.second.withIndex()) {
                    val dataProcessingView = DataProcessingView(context)
                    dataProcessingView.bindDataProcessing(index, dataProcessingDisplay)
                    addView(dataProcessingView)
                }
                ViewAccessibility.markAsCollection(this)
            }
            setDividerVisible(binding.vendorConsentSeparator, themeProvider)
        }
    }

    private fun showLegitimateInterestDataProcessing(vendor: InternalVendor) {
        val binding = binding ?: return

        val legitimateInterestPurposes = model.getLegIntPurposesSection(vendor)
        if (legitimateInterestPurposes == null) {
            // Hides the whole legitimate-interest header container, not just its title, when the
            // vendor has no such purposes.
            binding.vendorLiDataprocessingHeader.visibility = View.GONE
            binding.vendorLiDataprocessingList.visibility = View.GONE
            binding.vendorLiSeparator.visibility = View.GONE
        } else {
            binding.liDataProcessingTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                text = legitimateInterestPurposes.first
            }
            binding.vendorLiDataprocessingList.apply {
                removeAllViews()
                for ((index, dataProcessingDisplay) in legitimateInterestPurposes.second.withIndex()) {
                    val dataProcessingView = DataProcessingView(context)
                    dataProcessingView.bindDataProcessing(index, dataProcessingDisplay)
                    addView(dataProcessingView)
                }
                ViewAccessibility.markAsCollection(this)
            }
            setDividerVisible(binding.vendorLiSeparator, themeProvider)
        }
    }

    /**
     * The bottom divider is colored whenever binding exists. When non-cookie access is allowed the
     * footer is hidden entirely. Otherwise the subtext and save button are hidden and the logo is
     * shown, tinted with logoColor.
     */
    private fun updateFooter() {
        binding?.viewVendorsBottomDivider?.also {
            setBottomDividerColor(it, themeProvider)
        }
        val footerBinding = footerBinding ?: return

        if (model.isNonCookieAccessAllowed()) {
            footerBinding.root.visibility = View.GONE
        } else {
            footerBinding.vendorsSubtext.visibility = View.GONE
            footerBinding.buttonSave.visibility = View.GONE
            footerBinding.vendorLogo.visibility = View.VISIBLE
            footerBinding.vendorLogo.applyColorFilter(themeProvider.logoColor)
        }
    }

    /**
     * Opens iabPolicyUrl with an ACTION_VIEW intent, using the clicked button's context to start
     * the activity.
     */
    private fun openVendorUrl(v: AppCompatButton, clickedView: View) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(model.iabPolicyUrl))
        v.context.startActivity(i)
    }

    /**
     * Opens the legitimate-interest claim URL in the same way, with an ACTION_VIEW intent started
     * from the link button's context.
     */
    private fun openPolicyUrl(url: String, legIntClaimLink: AppCompatButton, clickedView: View) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        legIntClaimLink.context.startActivity(i)
    }

    /**
     * Opens the vendor's privacy policy URL with an ACTION_VIEW intent started from the button's
     * context.
     */
    private fun openUrl(url: String, v: AppCompatButton, clickedView: View) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        v.context.startActivity(i)
    }

    /**
     * Both bindings are non-null only between onCreateView and onDestroyView.
     */
    private var binding: VendorDetailBinding? = null
    private var footerBinding: VendorsBottomBarBinding? = null

    /**
     * Injection runs before super.onAttach, so the overridden themeProvider and the other lateinit
     * properties are already set when the base class's attach logic runs.
     */
    override fun onAttach(context: Context) {
        findInjectorComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to the container, and the footer binding is
        // bound to the footer's root view.
        return VendorDetailBinding.inflate(inflater, container, false).also {
            binding = it
            footerBinding = VendorsBottomBarBinding.bind(it.vendorsFooter.root)
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Teardown stops the flow collection and the storage observer before the bindings are
        // cleared, so neither can touch a destroyed view.
        lifecycleHelper.cancelCollection()
        removeLoadingObserver()

        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        // Clearing the adapter and the layout manager makes the RecyclerView drop its references
        // to them once the view is gone.
        binding?.vendorDeviceStorageDisclosuresList?.apply {
            adapter = null
            layoutManager = null
        }

        binding = null
        footerBinding = null

        // Runs last, after every view reference has been released.
        model.setUpdatingVendor(true)
    }

    /**
     * Created together with the fragment, so it exists before onViewCreated starts observing.
     */
    private val lifecycleHelper = DialogFragmentFlowObserver()

    companion object {
        // The tag lookup stops a second copy from being shown. If one is already present, only a
        // warning is logged.
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag("VendorDetailFragment") == null) {
                VendorDetailFragment().show(fragmentManager, "VendorDetailFragment")
            } else {
                Log.w("Fragment with tag 'VendorDetailFragment' is already present")
            }
        }
    }
}

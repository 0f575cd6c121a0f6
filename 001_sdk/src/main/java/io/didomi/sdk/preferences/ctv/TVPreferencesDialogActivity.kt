/*
 * Shows a full-screen TV preferences screen: a side menu with a purposes tab, an optional vendors
 * tab and three action buttons, next to a primary container where the fragment of the active tab
 * is swapped in. Giving a tab focus opens its fragment while the menu stays accessible. Clicking
 * the tab, or pressing DPAD-right on it, moves focus into the content and hides the menu from
 * accessibility. Back-stack changes disable or re-enable the menu and hide or show the container
 * after 300 ms. onCreate must obtain the SDK component before doing anything else, and finishes
 * the activity when it cannot.
 */
package io.didomi.sdk.preferences.ctv

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import io.didomi.sdk.AccessibilityUtils
import io.didomi.sdk.BackgroundFadeActivity
import io.didomi.sdk.ContextUtils
import io.didomi.sdk.CtvPreferencesBinding
import io.didomi.sdk.DetailActionListener
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiActivityTvPreferencesDialogBinding
import io.didomi.sdk.DidomiViewModelFactoryProducer
import io.didomi.sdk.DidomiViewModelStoreFactory
import io.didomi.sdk.EmptyCreationExtras
import io.didomi.sdk.FocusableFragment
import io.didomi.sdk.Log
import io.didomi.sdk.NoticeController
import io.didomi.sdk.PurposesViewModel
import io.didomi.sdk.R
import io.didomi.sdk.TvPurposesFragment
import io.didomi.sdk.TvVendorsFragment
import io.didomi.sdk.UiProvider
import io.didomi.sdk.VendorDetailViewModel
import io.didomi.sdk.VendorFilter
import io.didomi.sdk.VisibilityCallback
import io.didomi.sdk.core.injection.annotation.Inject

/**
 * As DetailActionListener and VisibilityCallback, onFirstAction and show both finish the activity,
 * while onSecondAction and hide only move focus back to the purposes tab or the vendors tab.
 */
internal class TVPreferencesDialogActivity : BackgroundFadeActivity(), DetailActionListener, VisibilityCallback {

    // ViewModel
    private val menuViewModel: PurposesViewModel by ViewModelLazy(
        PurposesViewModel::class,
        DidomiViewModelStoreFactory(this),
        DidomiViewModelFactoryProducer,
        EmptyCreationExtras
    )
    /**
     * Both view models come from the same store factory over this activity and are created on
     * first access. vendorsViewModel.nonIABEnabled gates every vendors-tab path: binding, showing,
     * opening, enabling, focusability and accessibility.
     */
    private val vendorsViewModel: VendorDetailViewModel by ViewModelLazy(
        VendorDetailViewModel::class,
        DidomiViewModelStoreFactory(this),
        DidomiViewModelFactoryProducer,
        EmptyCreationExtras
    )

    /**
     * Set by component.inject in onCreate. If onCreate finishes early, this stays uninitialized,
     * which is why onDestroy checks isInitialized.
     */
    @Inject
    internal lateinit var uiProvider: UiProvider

    @Inject
    internal lateinit var navigationManager: NoticeController

    // Click listeners
    private val primaryClickListener = View.OnClickListener { menuViewModel.onSaveChoicesClicked() }
    /**
     * Each action button forwards its click to the purposes view model: save choices, agree to
     * all, or disagree to all.
     */
    private val secondaryClickListener = View.OnClickListener { menuViewModel.onAgreeToAllClicked() }
    private val tertiaryClickListener = View.OnClickListener { menuViewModel.onDisagreeToAllClicked() }

    // Delayed back stack actions, kept so that a later back stack change can cancel them
    private val hidePrimaryContainerRunnable = Runnable { binding.primaryContainer.visibility = View.GONE }
    /**
     * Posted with a 300 ms delay from onBackStackChanged. Each branch there first removes the
     * other runnable, so a quick push then pop cannot leave the container hidden or the menu
     * enabled under a stacked fragment.
     */
    private val enableMenuRunnable = Runnable { setMenuEnabled(enabled = true) }

    /**
     * Read once, on first access. It is true only when the OPEN_SUBSCREEN extra equals
     * VendorFilter.Vendors; a missing intent, missing extras or a missing key all give false.
     */
    private val openVendorsOnStart by lazy {
        // API 33 and later use the typed getSerializable; older versions use the untyped get, and
        // both results are compared by equality in the same way.
        val openSubscreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getSerializable("OPEN_SUBSCREEN", VendorFilter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.extras?.get("OPEN_SUBSCREEN")
        }
        openSubscreen == VendorFilter.Vendors
    }
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                // Check for back stack first, handle it by popping back
                supportFragmentManager.fragments.size > 1 -> {
                    // More than one fragment means a fragment is stacked above the tab fragment,
                    // so back removes that fragment instead of leaving the tab.
                    supportFragmentManager.popBackStack()
                    // Close the activity if no fragments are left
                    finishIfNoFragments()
                }
                // This branch applies only when touch exploration is on and the focused view is
                // not a direct child of the menu root; a null currentFocus also passes the first
                // check. Example: a screen-reader user inside the vendors list presses back, and
                // focus returns to the vendors tab.
                currentFocus?.parent != binding.menu.root && ContextUtils.isTouchExplorationEnabled(this@TVPreferencesDialogActivity) -> {
                    // Touch exploration with the focus outside of the menu: move the focus back to the active tab
                    val vendorFragment = supportFragmentManager.findFragmentByTag(VENDOR_FRAGMENT_TAG)
                    if (vendorFragment?.isVisible == true) {
                        // hide() refocuses the vendors tab; the activity stays open.
                        hide()
                        return
                    }
                    onSecondAction()
                }
                else -> {
                    // From the vendors tab go back to the purposes tab, otherwise close the preferences
                    val vendorFragment = supportFragmentManager.findFragmentByTag(VENDOR_FRAGMENT_TAG)
                    // Without touch exploration, back from a visible vendors fragment focuses the
                    // purposes tab. That tab's focus listener then opens the purposes fragment.
                    if (vendorFragment?.isVisible == true) {
                        with(menuBinding.tabPurposeButton) {
                            // Focusability is restored first because showVendors made the purposes
                            // tab unfocusable through updateMenuState(false, false, true).
                            isFocusable = true
                            isFocusableInTouchMode = true
                            requestFocus()
                        }
                        return
                    }
                    // From the purposes tab, back hides the whole preferences screen through the
                    // notice controller.
                    navigationManager.hidePreferences()
                }
            }
        }
    }

    private lateinit var binding: DidomiActivityTvPreferencesDialogBinding
    /**
     * Both bindings wrap the same inflated root; menuBinding binds the menu views inside
     * binding.root.
     */
    private lateinit var menuBinding: CtvPreferencesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DidomiActivityTvPreferencesDialogBinding.inflate(layoutInflater)
        menuBinding = CtvPreferencesBinding.bind(binding.root)

        // Without a component nothing can be injected, so the activity finishes before the content
        // view, back callback and listeners are set.
        val component = Didomi.getInstance().component
        if (component == null) {
            Log.w("Didomi SDK is not correctly initialized, preferences cannot be displayed")
            finish()
            return
        }

        // Inject
        component.inject(this)

        // Set the window background color
        window.setBackgroundDrawable(InsetDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.didomi_tv_background_a)), 0, 0, 0, 0))
        setContentView(binding.root)
        setBackground(binding.background)

        // Register our back press callback
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Listen for back stack
        supportFragmentManager.addOnBackStackChangedListener(this::onBackStackChanged)

        // Trigger pre processing
        with(menuViewModel) {
            // Pre-processing runs before any button is bound, because the binders read texts,
            // labels and flags from this view model.
            updateConsentStatus()

            resetVendorsState()

            purposesForCategories

            preloadData()
        }

        // Bind menu buttons
        bindPurposesButton()
        // Every binder sets visibility, text, accessibility and listeners. openInitialScreen must
        // come after them, since its focus request relies on the tab focus listeners already being
        // installed.
        bindVendorsButton()
        bindSecondaryButton()
        bindPartnersButton()
        bindPrimaryButton()

        // Open the initial screen
        openInitialScreen()
    }

    override fun onStart() {
        super.onStart()

        // The window attributes are stretched to full screen on every start.
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        uiProvider.logDismissal(2)
    }

    override fun onFirstAction() {
        finish()
    }

    override fun show() {
        finish()
    }

    /**
     * Focusing the purposes tab fires its focus listener, which opens the purposes fragment unless
     * the tab is already activated. The content is then hidden from accessibility, so a screen
     * reader stays on the menu.
     */
    override fun onSecondAction() {
        // Focus the purposes tab
        menuBinding.tabPurposeButton.requestFocus()
        updateMenuState(menuIsAccessible = true, purposeTabIsActivated = true, vendorTabIsActivated = false)
        setContentAccessible(false)
    }

    /**
     * Same as onSecondAction, but for the vendors tab. When non-IAB vendors are off, that tab is
     * GONE and updateMenuState keeps it unactivated.
     */
    override fun hide() {
        // Focus the vendors tab
        menuBinding.tabVendorButton.requestFocus()
        updateMenuState(menuIsAccessible = true, purposeTabIsActivated = false, vendorTabIsActivated = true)
        setContentAccessible(false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Focus listeners are cleared so that focus changes during teardown cannot start fragment
        // transactions.
        menuBinding.tabPurposeButton.onFocusChangeListener = null
        menuBinding.tabVendorButton.onFocusChangeListener = null
        // uiProvider is uninitialized when onCreate returned early for a missing component.
        if (::uiProvider.isInitialized) {
            uiProvider.hideNotice()
        }
    }

    private fun openInitialScreen() {
        when {
            // The vendors tab opens first only when the extra asks for vendors and non-IAB vendors
            // are enabled. For example, the Vendors extra with nonIABEnabled false falls back to
            // purposes.
            openVendorsOnStart && vendorsViewModel.nonIABEnabled -> hide()
            else -> onSecondAction()
        }
    }

    private fun bindPurposesButton() = with(menuBinding.tabPurposeButton) {
        AccessibilityUtils.applyAccessibility(this, menuViewModel.purposesConfigurationButton)
        setOnClickListener { showPurposes() }
        // DPAD-right is consumed on both key down and key up but clicks only on up, so one press
        // gives one click and the default rightward focus search never runs.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.action == KeyEvent.ACTION_UP) {
                    performClick()
                }
                true
            } else {
                false
            }
        }
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // isActivated marks the tab whose fragment is shown. Focus coming back to that
                // tab, for example through back or onSecondAction, therefore does not reopen its
                // fragment.
                if (view?.isActivated != true) {
                    openPurposesFragment()
                }
            }
        }
        text = menuViewModel.viewAllPurposesText
    }

    private fun showPurposes() {
        // Example: (false, true, false) keeps the purposes tab focusable but makes the vendors tab
        // unfocusable, so focus cannot jump to the other tab while the purposes content is in use.
        updateMenuState(menuIsAccessible = false, purposeTabIsActivated = true, vendorTabIsActivated = false)
        setContentAccessible(true)

        // Clear focus on the menu
        menuBinding.tabPurposeButton.clearFocus()

        (supportFragmentManager.findFragmentByTag(PURPOSE_FRAGMENT_TAG) as? TvPurposesFragment)?.requestFocus()
    }

    private fun openPurposesFragment() {
        // A focus change while finishing must not commit a new transaction.
        if (isFinishing) {
            return
        }

        // The menu state is updated even when the fragment is already visible, so refocusing the
        // tab restores its activation.
        updateMenuState(menuIsAccessible = true, purposeTabIsActivated = true, vendorTabIsActivated = false)
        setContentAccessible(false)

        // Do not open a new fragment if there is already one
        if (supportFragmentManager.findFragmentByTag(PURPOSE_FRAGMENT_TAG)?.isVisible == true) {
            return
        }

        // The view model is notified only when a new fragment is actually placed.
        menuViewModel.onViewPurposesClicked()

        // replace drops the other tab's fragment and is not added to the back stack, so a tab
        // switch leaves the fragment count at one and back never returns to the previous tab.
        supportFragmentManager.beginTransaction().replace(R.id.container_ctv_preferences_primary, TvPurposesFragment(), PURPOSE_FRAGMENT_TAG).commit()
    }

    private fun bindVendorsButton() {
        with(menuBinding.tabVendorButton) {
            // When non-IAB vendors are off, the tab is hidden and gets no listeners or text.
            if (!vendorsViewModel.nonIABEnabled) {
                visibility = View.GONE
                return
            }

            AccessibilityUtils.applyAccessibility(this, vendorsViewModel.managePartnersButton)
            setOnClickListener { showVendors() }
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        performClick()
                    }
                    true
                } else {
                    false
                }
            }
            visibility = View.VISIBLE
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (view?.isActivated != true) {
                        openVendorsFragment()
                    }
                }
            }
            text = vendorsViewModel.partnersTitle
        }
    }

    private fun showVendors() {
        // This mirrors showPurposes, with an early exit when vendors are disabled.
        if (!vendorsViewModel.nonIABEnabled) {
            return
        }

        updateMenuState(menuIsAccessible = false, purposeTabIsActivated = false, vendorTabIsActivated = true)
        setContentAccessible(true)

        // Clear focus on the menu
        menuBinding.tabVendorButton.clearFocus()

        (supportFragmentManager.findFragmentByTag(VENDOR_FRAGMENT_TAG) as? TvVendorsFragment)?.requestFocus()
    }

    private fun openVendorsFragment() {
        // This mirrors openPurposesFragment, but it is also blocked when non-IAB vendors are off.
        if (!vendorsViewModel.nonIABEnabled || isFinishing) {
            return
        }

        updateMenuState(menuIsAccessible = true, purposeTabIsActivated = false, vendorTabIsActivated = true)
        setContentAccessible(false)

        // Do not open a new fragment if there is already one
        if (supportFragmentManager.findFragmentByTag(VENDOR_FRAGMENT_TAG)?.isVisible == true) {
            return
        }

        vendorsViewModel.onViewVendorsClicked()

        supportFragmentManager.beginTransaction().replace(R.id.container_ctv_preferences_primary, TvVendorsFragment(), VENDOR_FRAGMENT_TAG).commit()
    }

    /**
     * Example: pushing a detail fragment cancels any pending menu enable, disables the menu, fades
     * out the background and hides the container 300 ms later. Popping back to one fragment
     * cancels a pending hide, shows the container at once and re-enables the menu after 300 ms.
     */
    private fun onBackStackChanged() {
        // Depending on the number of fragments we either disable or enable the menu
        if (supportFragmentManager.fragments.size > 1) {
            binding.root.removeCallbacks(enableMenuRunnable)
            setMenuEnabled(enabled = false)
            fadeOutBackground()
            binding.root.postDelayed(hidePrimaryContainerRunnable, 300)
        } else {
            binding.root.removeCallbacks(hidePrimaryContainerRunnable)
            binding.root.postDelayed(enableMenuRunnable, 300)
            binding.primaryContainer.visibility = View.VISIBLE
            fadeInBackground()
        }
        // Focus is posted so it runs after the transaction's views are attached.
        binding.root.post { focusLastFragment() }
    }

    private fun setMenuEnabled(enabled: Boolean) {
        menuBinding.tabPurposeButton.isEnabled = enabled
        // The vendors tab stays disabled whenever non-IAB vendors are off, whatever the value of
        // enabled.
        menuBinding.tabVendorButton.isEnabled = vendorsViewModel.nonIABEnabled && enabled
        menuBinding.saveButton.isEnabled = enabled
        menuBinding.agreeButton.isEnabled = enabled
        menuBinding.disagreeButton.isEnabled = enabled
    }

    /**
     * A tab stays focusable if the menu is accessible or the other tab is not activated. Example:
     * (true, true, false) leaves both tabs focusable; (false, false, true) leaves only the vendors
     * tab focusable.
     */
    private fun updateMenuState(menuIsAccessible: Boolean, purposeTabIsActivated: Boolean, vendorTabIsActivated: Boolean) {
        val fragmentsAccessibility = if (menuIsAccessible) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO

        menuBinding.tabPurposeButton.run {
            isActivated = purposeTabIsActivated
            isFocusable = menuIsAccessible || !vendorTabIsActivated
            isFocusableInTouchMode = menuIsAccessible || !vendorTabIsActivated
        }
        menuBinding.tabVendorButton.run {
            isActivated = vendorsViewModel.nonIABEnabled && vendorTabIsActivated
            isFocusable = vendorsViewModel.nonIABEnabled && (menuIsAccessible || !purposeTabIsActivated)
            isFocusableInTouchMode = vendorsViewModel.nonIABEnabled && (menuIsAccessible || !purposeTabIsActivated)
        }
        menuBinding.tabPurposeButton.importantForAccessibility = fragmentsAccessibility
        menuBinding.tabVendorButton.importantForAccessibility = if (vendorsViewModel.nonIABEnabled) fragmentsAccessibility else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        menuBinding.saveButton.importantForAccessibility = fragmentsAccessibility
        menuBinding.agreeButton.importantForAccessibility = fragmentsAccessibility
        menuBinding.disagreeButton.importantForAccessibility = fragmentsAccessibility
        binding.menu.root.importantForAccessibility = fragmentsAccessibility
    }

    private fun setContentAccessible(canFocus: Boolean) {
        // NO_HIDE_DESCENDANTS hides the whole content subtree from accessibility, while the menu
        // views get NO one by one.
        val fragmentsAccessibility = if (canFocus) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        binding.primaryContainer.importantForAccessibility = fragmentsAccessibility
    }

    /**
     * The topmost fragment gets focus. A FocusableFragment handles focus itself; otherwise the
     * fragment's root view lets its descendants take focus first. The takeIf and cast yield null
     * for other fragments, so the elvis branch runs.
     */
    private fun focusLastFragment() {
        val fragment = supportFragmentManager.fragments.lastOrNull() ?: return

        (fragment.takeIf { it is FocusableFragment } as? FocusableFragment)?.also {
            it.requestFocus()
        } ?: (fragment.view as ViewGroup).apply {
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            requestFocus()
        }
    }

    private fun bindPartnersButton() {
        with(menuBinding.disagreeButton) {
            // The disagree button is hidden whenever shouldShowConsentSection() is true, the same
            // rule as for the agree button.
            if (menuViewModel.shouldShowConsentSection()) {
                visibility = View.GONE
                return
            }

            AccessibilityUtils.applyAccessibilityInfo(this, menuViewModel.disagreeToAllText, menuViewModel.refuseDataProcessingText)
            setOnClickListener(tertiaryClickListener)
            visibility = View.VISIBLE
            text = menuViewModel.disagreeToAllText
        }
    }

    private fun bindSecondaryButton() {
        with(menuBinding.agreeButton) {
            if (menuViewModel.shouldShowConsentSection()) {
                visibility = View.GONE
                return
            }

            AccessibilityUtils.applyAccessibilityInfo(this, menuViewModel.agreeToAllText, menuViewModel.acceptDataProcessingText)
            setOnClickListener(secondaryClickListener)
            visibility = View.VISIBLE
            text = menuViewModel.agreeToAllText
        }
    }

    /**
     * The save button has no visibility rule and is always bound.
     */
    private fun bindPrimaryButton() = with(menuBinding.saveButton) {
        AccessibilityUtils.applyAccessibility(this, menuViewModel.buildSaveChoicesAction())
        setOnClickListener(primaryClickListener)
        text = menuViewModel.saveLabel
    }

    private fun finishIfNoFragments() {
        // The activity closes only when the manager holds no fragment at all.
        if (supportFragmentManager.fragments.isEmpty()) {
            finish()
        }
    }

    private companion object {
        /**
         * These tags are how back handling, the show methods and the open methods find the tab
         * fragments.
         */
        private const val PURPOSE_FRAGMENT_TAG = "TVPurposesFragment"
        private const val VENDOR_FRAGMENT_TAG = "io.didomi.dialog.VENDORS"
    }
}

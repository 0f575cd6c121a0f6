/*
 * Shows the TV preferences screen: a menu with a purposes tab, a vendors tab and three buttons,
 * next to a primary container holding either TVPurposesFragment or TVPreferencesDialogFragment.
 * Dependencies are injected before super.onCreate; onCreate then prepares purposesModel, wires the
 * menu and focuses the tab chosen by the launching intent. Giving a tab focus swaps the container
 * fragment, while D-pad right on a tab sets ignoreFocusChanges, disables the other tab and calls
 * the fragment's onAction. focusPurposesTab and focusVendorsTab clear that flag and re-enable both
 * tabs, and back-stack changes lock the menu's focus while more than one fragment is attached.
 */
package io.didomi.sdk.preferences.ctv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.OnBackPressedCallback
import io.didomi.sdk.ActionListener
import io.didomi.sdk.ActivityTvPreferencesDialogBinding
import io.didomi.sdk.BaseDidomiActivity
import io.didomi.sdk.Callback
import io.didomi.sdk.Didomi
import io.didomi.sdk.NoticeManager
import io.didomi.sdk.PreferencesCallback
import io.didomi.sdk.PreferencesModel
import io.didomi.sdk.R
import io.didomi.sdk.ScreenStateController
import io.didomi.sdk.TVPreferencesDialogFragment
import io.didomi.sdk.TVPurposesFragment
import io.didomi.sdk.TvPreferencesBinding
import io.didomi.sdk.VendorDetailViewModel
import io.didomi.sdk.VendorListMode
import io.didomi.sdk.setPaddingFromDimens
import javax.inject.Inject

class TVPreferencesDialogActivity : BaseDidomiActivity(), ActionListener, PreferencesCallback {

    @Inject
    lateinit var purposesModel: PreferencesModel

    @Inject
    lateinit var vendorsModel: VendorDetailViewModel

    @Inject
    lateinit var uiProvider: ScreenStateController

    @Inject
    lateinit var navigationManager: NoticeManager

    private lateinit var binding: ActivityTvPreferencesDialogBinding
    private lateinit var bindingPrimary: TvPreferencesBinding
    /**
     * Set while control has been handed to a fragment through D-pad right. The tab focus listeners
     * then do nothing, so focus moving into the fragment neither swaps fragments nor fires the
     * focus-lost model calls. It is cleared by focusPurposesTab, focusVendorsTab and onDestroy.
     */
    private var ignoreFocusChanges = false
    /**
     * Read once from the launching intent, using the typed getSerializable on API 33 and later and
     * the untyped get before that. A missing intent, extras or extra yields null, which is not
     * Vendors, so the purposes tab opens.
     */
    private val vendorsSubscreenFlag by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getSerializable(OPEN_SUBSCREEN_EXTRA, VendorListMode::class.java) == VendorListMode.Vendors
        } else {
            intent?.extras?.get(OPEN_SUBSCREEN_EXTRA) == VendorListMode.Vendors
        }
    }

    /**
     * A focus loss counts only when the vendor tab is not the focused view at that moment. Moving
     * from the purposes tab to the vendor tab therefore does not call onViewPurposesClicked.
     */
    private fun onPurposesFocusChanged(v: View, hasFocus: Boolean) {
        if (ignoreFocusChanges) return
        if (!hasFocus && !bindingPrimary.vendorTabButton.isFocused) {
            onPurposesFocusLost()
        }
        if (hasFocus) {
            showPurposesFragment()
        }
    }

    /**
     * Each click forwards straight to purposesModel; setupCancelButton, setupAcceptButton and
     * setupSaveButton attach them to the save, agree and disagree buttons respectively.
     */
    private val firstClickListener = View.OnClickListener { purposesModel.saveChoices() }
    private val secondClickListener = View.OnClickListener { purposesModel.agreeToAll() }
    private val thirdClickListener = View.OnClickListener { purposesModel.disagreeToAll() }

    /**
     * With a single fragment attached, back asks navigationManager.hidePreferences instead of
     * popping. Otherwise it pops the top entry and finishes the activity if no fragments remain.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.fragments.size == 1) {
                    navigationManager.hidePreferences()
                    return
                }

                supportFragmentManager.popBackStack()
                finishIfNoFragments()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit models are assigned before any
        // fragment restored there can reach the activity.
        Didomi.getInstance().component.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityTvPreferencesDialogBinding.inflate(layoutInflater)
        bindingPrimary = TvPreferencesBinding.bind(binding.root)
        window.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        setContentView(binding.root)
        applyBackground(binding.viewCtvPreferencesBackground)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        supportFragmentManager.addOnBackStackChangedListener {
            updateMenuFocus()
        }

        purposesModel.initialize()
        purposesModel.notifyAlternateScreen()
        purposesModel.restoreVendorConsent()
        purposesModel.purposesSorted

        setupPurposesTab()
        setupVendorsTab()
        setupAcceptButton()
        setupCancelButton()
        setupSaveButton()

        // Focusing a tab triggers its focus listener, which puts the matching fragment in the
        // primary container, so this choice decides the first fragment shown.
        if (shouldOpenVendors()) {
            focusVendorsTab()
        } else {
            focusPurposesTab()
        }
    }

    private fun shouldOpenVendors() = vendorsSubscreenFlag

    override fun onStart() {
        super.onStart()
        val screenSize = window.attributes
        screenSize.width = MATCH_PARENT
        screenSize.height = MATCH_PARENT
    }

    override fun onCloseRequested() {
        finish()
    }

    override fun onBackRequested() {
        finish()
    }

    /**
     * The flag is cleared first so that the focus gained by requestFocus reaches the listener and
     * shows the purposes fragment. The vendor tab, which selectPurposesTab disabled, is enabled
     * again.
     */
    override fun focusPurposesTab() {
        ignoreFocusChanges = false
        bindingPrimary.purposeTabButton.isEnabled = true
        bindingPrimary.purposeTabButton.requestFocus()
        bindingPrimary.vendorTabButton.isEnabled = true
    }

    override fun focusVendorsTab() {
        ignoreFocusChanges = false
        bindingPrimary.vendorTabButton.isEnabled = true
        bindingPrimary.vendorTabButton.requestFocus()
        bindingPrimary.purposeTabButton.isEnabled = true
    }

    private fun finishIfNoFragments() {
        val fragments = supportFragmentManager.fragments
        if (fragments.isEmpty()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bindingPrimary.purposeTabButton.onFocusChangeListener = null
        bindingPrimary.vendorTabButton.onFocusChangeListener = null
        uiProvider.hideSubScreen()
        ignoreFocusChanges = false
    }

    /**
     * One attached fragment unlocks the menu and focuses that fragment at once. Two or more block
     * the menu's descendants and post the focus call so it runs after the pending layout pass.
     * Zero fragments take neither focus branch.
     */
    private fun updateMenuFocus() {
        val stackSize = supportFragmentManager.fragments.size
        val isSubScreenOpen = stackSize > 1
        val menuContainer = findViewById<ViewGroup>(R.id.include_ctv_preferences_menu)
        with(menuContainer) {
            isFocusable = isSubScreenOpen
            isFocusableInTouchMode = isSubScreenOpen

            if (isSubScreenOpen) {
                clearFocus()
                fadeIn()
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            } else {
                fadeOut()
                descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }
        }
        if (stackSize == 1) {
            focusLastFragment()
        } else if (isSubScreenOpen) {
            menuContainer.post { focusLastFragment() }
        }
    }

    /**
     * A fragment implementing Callback is activated through onAction instead of being given focus.
     * Any other fragment's root view is cast to ViewGroup and allowed to pass focus to its
     * children.
     */
    private fun focusLastFragment() {
        val fragments = supportFragmentManager.fragments
        val lastFragment = fragments.lastOrNull() ?: return
        if (lastFragment is Callback) {
            lastFragment.onAction()
            return
        }
        val container = lastFragment.view as ViewGroup
        container.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        container.requestFocus()
    }

    private fun setupVendorsTab() {
        val vendorTab = bindingPrimary.vendorTabButton
        vendorTab.setPaddingFromDimens(
            R.dimen.didomi_tv_tab_padding_start,
            0,
            R.dimen.didomi_tv_tab_padding_end,
            0
        )
        vendorTab.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onVendorsFocusChanged(v, hasFocus)
        }
        vendorTab.setOnKeyListener { v, keyCode, event ->
            onVendorsKey(v, keyCode, event)
        }
        vendorTab.text = vendorsModel.ourPartnersTitle
    }

    /**
     * Both the down and up events of D-pad right are consumed, so default focus search never moves
     * focus off the tab. Selection happens only on key up, once per press, and all other keys fall
     * through.
     */
    private fun onVendorsKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.action == KeyEvent.ACTION_UP) {
                selectVendorsTab()
            }
            return true
        }
        return false
    }

    private fun onVendorsFocusChanged(v: View, hasFocus: Boolean) {
        if (ignoreFocusChanges) return
        if (!hasFocus && !bindingPrimary.purposeTabButton.isFocused) {
            onVendorsFocusLost()
        }
        if (hasFocus) {
            showVendorsFragment()
        }
    }

    private fun onVendorsFocusLost() {
        vendorsModel.onViewVendorsClicked()
    }

    private fun setupPurposesTab() {
        val purposeTab = bindingPrimary.purposeTabButton
        purposeTab.setPaddingFromDimens(
            R.dimen.didomi_tv_tab_padding_start,
            0,
            R.dimen.didomi_tv_tab_padding_end,
            0
        )
        purposeTab.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onPurposesFocusChanged(v, hasFocus)
        }
        purposeTab.setOnKeyListener { v, keyCode, event ->
            onPurposesKey(v, keyCode, event)
        }
        purposeTab.text = purposesModel.viewAllPurposesLabel
    }

    private fun onPurposesKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.action == KeyEvent.ACTION_UP) {
                selectPurposesTab()
            }
            return true
        }
        return false
    }

    private fun onPurposesFocusLost() {
        purposesModel.onViewPurposesClicked()
    }

    /**
     * Swallowing D-pad right keeps focus from leaving the buttons toward the fragment container;
     * other keys keep their default handling.
     */
    private fun onFirstKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    private fun onSecondKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    private fun onThirdKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    /**
     * Despite its name, this wires the disagree button to disagreeToAll.
     */
    private fun setupSaveButton() {
        val disagreeButton = bindingPrimary.disagreeButton
        disagreeButton.setPaddingFromDimens(
            R.dimen.didomi_tv_button_padding,
            0,
            R.dimen.didomi_tv_button_padding,
            0
        )
        disagreeButton.setOnClickListener(thirdClickListener)
        disagreeButton.setOnKeyListener { v, keyCode, event -> onThirdKey(v, keyCode, event) }
        disagreeButton.text = purposesModel.disagreeToAllLabel
    }

    /**
     * Despite its name, this wires the save button to saveChoices.
     */
    private fun setupCancelButton() {
        val saveTextView = bindingPrimary.saveButton
        saveTextView.setPaddingFromDimens(
            R.dimen.didomi_tv_button_padding,
            0,
            R.dimen.didomi_tv_button_padding,
            0
        )
        saveTextView.setOnClickListener(firstClickListener)
        saveTextView.setOnKeyListener { v, keyCode, event -> onFirstKey(v, keyCode, event) }
        saveTextView.text = purposesModel.saveLabel
    }

    private fun setupAcceptButton() {
        val agreeButton = bindingPrimary.agreeButton

        agreeButton.setPaddingFromDimens(
            R.dimen.didomi_tv_button_padding,
            0,
            R.dimen.didomi_tv_button_padding,
            0
        )
        agreeButton.setOnClickListener(secondClickListener)
        agreeButton.setOnKeyListener { v, keyCode, event -> onSecondKey(v, keyCode, event) }
        agreeButton.text = purposesModel.agreeToAllLabel
    }

    /**
     * The flag is raised before the vendor tab is disabled, so the focus changes that follow are
     * ignored. The purposes tab stays selected to mark the active side, and only a
     * TVPurposesFragment found under its tag receives onAction.
     */
    private fun selectPurposesTab() {
        ignoreFocusChanges = true
        bindingPrimary.purposeTabButton.isSelected = true
        bindingPrimary.vendorTabButton.isEnabled = false
        bindingPrimary.vendorTabButton.isSelected = false
        val fragment = supportFragmentManager.findFragmentByTag(TAG_PURPOSE_FRAGMENT)
        if (fragment is TVPurposesFragment) {
            fragment.onAction()
        }
    }

    /**
     * Mirrors selectPurposesTab for the vendors side, acting only when the tagged fragment is a
     * TVPreferencesDialogFragment.
     */
    private fun selectVendorsTab() {
        ignoreFocusChanges = true
        bindingPrimary.purposeTabButton.isEnabled = false
        bindingPrimary.purposeTabButton.isSelected = false
        val fragment = supportFragmentManager.findFragmentByTag(TAG_VENDOR_FRAGMENT)
        bindingPrimary.vendorTabButton.isSelected = true
        if (fragment is TVPreferencesDialogFragment) {
            fragment.onAction()
        }
    }

    /**
     * Returns early if the fragment is already visible, so focusing the tab again does not
     * recreate it. replace without a back-stack entry keeps tab switches from growing the stack,
     * which updateMenuFocus and back handling count.
     */
    private fun showPurposesFragment() {
        clearTabSelection()
        val fragment = supportFragmentManager.findFragmentByTag(TAG_PURPOSE_FRAGMENT)
        if (fragment != null && fragment.isVisible) {
            return
        }
        val item = TVPurposesFragment()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container_ctv_preferences_primary,
                item,
                TAG_PURPOSE_FRAGMENT
            )
            .commit()
    }

    /**
     * Same pattern as showPurposesFragment, but for the vendor fragment and its tag.
     */
    private fun showVendorsFragment() {
        clearTabSelection()
        val fragment = supportFragmentManager.findFragmentByTag(TAG_VENDOR_FRAGMENT)
        if (fragment != null && fragment.isVisible) {
            return
        }
        val item = TVPreferencesDialogFragment()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container_ctv_preferences_primary,
                item,
                TAG_VENDOR_FRAGMENT
            )
            .commit()
    }

    private fun clearTabSelection() {
        bindingPrimary.purposeTabButton.isSelected = false
        bindingPrimary.vendorTabButton.isSelected = false
    }

    /**
     * The fragment tags are the keys that showPurposesFragment, showVendorsFragment and the select
     * methods use with findFragmentByTag; the extra key is read from the launching intent.
     */
    companion object {
        private const val OPEN_SUBSCREEN_EXTRA = "OPEN_SUBSCREEN"
        private const val TAG_PURPOSE_FRAGMENT = "TVPurposesFragment"
        private const val TAG_VENDOR_FRAGMENT = "io.didomi.dialog.VENDORS"
    }
}

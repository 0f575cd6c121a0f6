/*
 * Hosts the TV preferences screen: two tabs and three buttons sit in primaryGroup, beside a
 * container that holds either the purposes list or the vendors list. Giving focus to a tab swaps
 * in its list, and pressing right on a tab hands focus into that list. Back-stack changes call
 * updatePrimaryFocus. With more than one fragment it blocks focus on the tabs and buttons and
 * fades in a tinted overlay; with exactly one it restores them. Models are injected before
 * super.onCreate, loaded before the tabs are set up, and reset in onDestroy.
 */
package io.didomi.sdk.vendors.ctv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.DialogCloseListener
import io.didomi.sdk.FocusableFragment
import io.didomi.sdk.PreferencesDialogCallbacks
import io.didomi.sdk.PurposesFragment
import io.didomi.sdk.PurposesModel
import io.didomi.sdk.R
import io.didomi.sdk.UiProvider
import io.didomi.sdk.VendorsFragment
import io.didomi.sdk.VendorsModel
import io.didomi.sdk.setPaddingDimens
import javax.inject.Inject

/**
 * Purpose and Vendor dialog dedicated to TV: handle both fragment and onBackPressed (on remote,
 * this is the return button that will remove the top fragment on the stack rather than close
 * the view).
 */
internal class TVPreferencesDialogActivity : AppCompatActivity(), PreferencesDialogCallbacks, DialogCloseListener {

    /**
     * Supplies the data usage tab, all three button labels and the agree, disagree and save
     * actions.
     */
    @Inject
    lateinit var purposesModel: PurposesModel

    /**
     * Supplies the partners tab label and the vendors list focus flag; its filter and sort are
     * reset to 0 in onDestroy.
     */
    @Inject
    lateinit var vendorsModel: VendorsModel

    /**
     * Only released in onDestroy.
     */
    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Its focusability is toggled by updatePrimaryFocus whenever the fragment count changes.
     */
    private lateinit var primaryGroup: ViewGroup
    /**
     * Tinted overlay that is faded in and out, never just switched on or off.
     */
    private lateinit var coloredBackground: View

    private lateinit var partnersTab: Button
    private lateinit var dataUsageInfoTab: Button

    /**
     * Read once from the launching intent; a missing intent or extra gives false, so the data
     * usage tab gets the first focus.
     */
    private val openVendors: Boolean by lazy {
        intent?.extras?.getBoolean("OPEN_VENDORS") == true
    }

    private val disagreeClickListener = View.OnClickListener { onDisagreeClick(it) }
    private val agreeClickListener = View.OnClickListener { onAgreeClick(it) }
    private val saveClickListener = View.OnClickListener { onSaveClick(it) }

    /**
     * Uses the fragment count as the mode. For example, count 2 makes the group focusable but
     * blocks its children, so the tabs and buttons can't take focus, and then focuses the top
     * fragment. Count 1 reopens the children and focuses the single list. Count 0 only hides the
     * overlay and reopens the children.
     */
    private fun updatePrimaryFocus() {

        val fragmentCount = supportFragmentManager.fragments.size
        val showFragmentTabs = fragmentCount > 1

        primaryGroup.isFocusable = showFragmentTabs
        primaryGroup.isFocusableInTouchMode = showFragmentTabs

        primaryGroup.descendantFocusability = if (showFragmentTabs) {
            // Clears any focus a tab or button still holds before its children are blocked.
            primaryGroup.clearFocus()
            showColoredBackground()
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            hideColoredBackground()
            ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }

        // Only one of the two tags can be present after a replace; the other lookup yields null
        // and is skipped.
        if (fragmentCount == 1) {
            (supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES") as? PurposesFragment)?.requestInitialFocus()
            (supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") as? VendorsFragment)?.requestInitialFocus()
        } else if (showFragmentTabs) {
            // Posted so the top fragment's view exists before focus is requested.
            primaryGroup.post {
                focusLastFragment()
            }
        }
    }

    /**
     * Restarts from alpha 0 so repeated calls always fade in from clear.
     */
    private fun showColoredBackground() {
        coloredBackground.clearAnimation()
        coloredBackground.alpha = 0.0f
        coloredBackground.visibility = View.VISIBLE
        val typedValue = TypedValue()
        // The target alpha is a float-typed dimen resource, so it is read through
        // TypedValue.float.
        resources.getValue(R.dimen.didomi_tv_colored_background_alpha, typedValue, true)
        coloredBackground.animate()?.alpha(typedValue.float)
            ?.setDuration(resources.getInteger(R.integer.didomi_fragment_slide_animation_time).toLong())
            ?.setListener(null)
    }

    /**
     * Mirrors showColoredBackground in reverse: it jumps to the configured alpha, fades to 0 over
     * the same duration, and only then sets GONE so the overlay stops drawing.
     */
    private fun hideColoredBackground() {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.didomi_tv_colored_background_alpha, typedValue, true)
        val alpha = typedValue.float
        coloredBackground.clearAnimation()
        coloredBackground.alpha = alpha
        coloredBackground.animate()?.alpha(0.0f)
            ?.setDuration(resources.getInteger(R.integer.didomi_fragment_slide_animation_time).toLong())
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    coloredBackground.visibility = View.GONE
                }
            })
    }

    /**
     * The last entry in the fragment list is taken as the top one. A FocusableFragment picks its
     * own initial focus; any other fragment has its view's descendant focusability reopened and
     * focused directly.
     */
    private fun focusLastFragment() {
        // Get the last fragment in the view
        val currentFragment = supportFragmentManager.fragments.lastOrNull()
        currentFragment?.let {
            if (it is FocusableFragment) {
                it.requestInitialFocus()
            } else {
                val fragmentView = it.view as ViewGroup
                fragmentView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                fragmentView.requestFocus()
            }
        }
    }

    /**
     * Show purposes fragment if it's not already visible
     */
    private fun showPurposesFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES")
        if (fragment != null && fragment.isVisible) {
            // Already visible
            return
        }
        // Uses replace without addToBackStack, so switching tabs leaves one list in the container
        // and adds no back-stack entry.
        supportFragmentManager.beginTransaction()
            .replace(R.id.view_primary_container, PurposesFragment(), "io.didomi.dialog.PURPOSES")
            .commit()
    }

    /**
     * Show partners fragment if it's not already visible
     */
    private fun showVendorsFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS")
        if (fragment != null && fragment.isVisible) {
            // Already visible
            return
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.view_primary_container, VendorsFragment(), "io.didomi.dialog.VENDORS")
            .commit()
    }

    /**
     * Called after a back press pops a fragment; the activity closes once none remain.
     */
    private fun finishIfNoFragments() {
        if (supportFragmentManager.fragments.isEmpty()) {
            finish()
        }
    }

    private fun setupPartnersTab() {
        partnersTab = findViewById(R.id.tab_partners)
        partnersTab.setPaddingDimens(
            start = R.dimen.didomi_tv_tab_padding_start,
            end = R.dimen.didomi_tv_tab_padding_end
        )
        // These listeners show the matching list on focus and route D-pad right into it.
        partnersTab.setOnFocusChangeListener(::onPartnersTabFocusChange)
        partnersTab.setOnKeyListener(::onPartnersTabKey)
        partnersTab.text = vendorsModel.getPartnersTabText()
    }

    private fun setupDataUsageTab() {
        dataUsageInfoTab = findViewById(R.id.tab_use_data)
        dataUsageInfoTab.setPaddingDimens(
            start = R.dimen.didomi_tv_tab_padding_start,
            end = R.dimen.didomi_tv_tab_padding_end
        )
        dataUsageInfoTab.setOnFocusChangeListener(::onDataUsageTabFocusChange)
        dataUsageInfoTab.setOnKeyListener(::onDataUsageTabKey)
        dataUsageInfoTab.text = purposesModel.getDataUsageTabText()
    }

    private fun setupDisagreeButton() {
        val button = findViewById<Button>(R.id.button_disagree)

        button.setPaddingDimens(
            start = R.dimen.didomi_tv_button_padding,
            end = R.dimen.didomi_tv_button_padding
        )
        button.setOnClickListener(disagreeClickListener)
        button.setOnKeyListener(::onDisagreeKey)
        button.text = purposesModel.getDisagreeButtonText()
    }

    private fun setupSaveButton() {
        val button = findViewById<Button>(R.id.button_save)

        button.setPaddingDimens(
            start = R.dimen.didomi_tv_button_padding,
            end = R.dimen.didomi_tv_button_padding
        )
        button.setOnClickListener(saveClickListener)
        button.setOnKeyListener(::onSaveKey)
        button.text = purposesModel.getSaveButtonText()
    }

    private fun setupAgreeButton() {
        val button = findViewById<Button>(R.id.button_agree)

        button.setPaddingDimens(
            start = R.dimen.didomi_tv_button_padding,
            end = R.dimen.didomi_tv_button_padding
        )
        button.setOnClickListener(agreeClickListener)
        button.setOnKeyListener(::onAgreeKey)
        button.text = purposesModel.getAgreeButtonText()
    }

    /**
     * The selected state marks which list is open once focus has left the tabs.
     */
    private fun selectDataUsageTab () {
        dataUsageInfoTab.isSelected = true
        purposesModel.showDataUsageInfo()
    }

    private fun selectPartnersTab () {
        partnersTab.isSelected = true
        purposesModel.showPartners()
    }

    private fun deselectTabs() {
        dataUsageInfoTab.isSelected = false
        partnersTab.isSelected = false
    }

    private fun onSaveClick(view: View) {
        purposesModel.saveChoices()
    }

    private fun onAgreeClick(view: View) {
        purposesModel.agreeToAll()
    }

    private fun onDisagreeClick(view: View) {
        purposesModel.disagreeToAll()
    }

    private fun onBackStackChanged() {
        updatePrimaryFocus()
    }

    /**
     * When focus moves from this tab into a list, the sibling tab isn't focused, so this tab stays
     * selected. When focus moves to the sibling tab, neither branch runs here, and the sibling's
     * own listener shows its list.
     */
    private fun onPartnersTabFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && !dataUsageInfoTab.isFocused) {
            // Focus left the tabs: keep the partners tab selected
            selectPartnersTab()
            dataUsageInfoTab.isSelected = false
            return
        }
        if (hasFocus) {
            // Deselect the tabs and show the partners list
            deselectTabs()
            showVendorsFragment()
        }
    }

    /**
     * D-pad right turns off the vendors model's focus flag, focuses the vendors list directly and
     * consumes the key, so the default focus search is skipped. The key action isn't checked, so
     * both down and up events are consumed.
     */
    private fun onPartnersTabKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            vendorsModel.setFocusEnabled(false)
            (supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") as? VendorsFragment)?.requestInitialFocus()
            return true
        }
        return false
    }

    /**
     * Mirror of onPartnersTabFocusChange for the purposes side.
     */
    private fun onDataUsageTabFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && !partnersTab.isFocused) {
            // Focus left the tabs: keep the data usage tab selected
            selectDataUsageTab()
            partnersTab.isSelected = false
            return
        }
        if (hasFocus) {
            // Deselect the tabs and show the purposes list
            deselectTabs()
            showPurposesFragment()
        }
    }

    /**
     * Same routing as onPartnersTabKey, using the purposes model and fragment.
     */
    private fun onDataUsageTabKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            purposesModel.setFocusEnabled(false)
            (supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES") as? PurposesFragment)?.requestInitialFocus()
            return true
        }

        return false
    }

    /**
     * Consumes D-pad right so focus can't move from the button into the list; the save and agree
     * handlers below do the same.
     */
    private fun onDisagreeKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    private fun onSaveKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    private fun onAgreeKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        return false
    }

    private fun shouldOpenVendors(): Boolean {
        return openVendors
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the lateinit models are set before any restored
        // fragment is created.
        Didomi.getInstance().component.inject(this)
        super.onCreate(savedInstanceState)

        // A transparent background lets the content behind the activity show around the dialog
        // layout.
        window.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        setContentView(R.layout.didomi_activity_tv_preferences_dialog)
        primaryGroup = findViewById(R.id.group_tv_preferences_primary)
        coloredBackground = findViewById(R.id.view_colored_background)
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }

        // The models are loaded before the tabs read their labels, and the purpose filter starts
        // from the current consent state's value.
        purposesModel.initialize()
        purposesModel.loadPurposes()
        purposesModel.loadVendors()
        purposesModel.setPurposeFilter(purposesModel.getConsentState().value)

        setupDataUsageTab()
        setupPartnersTab()
        setupAgreeButton()
        setupSaveButton()
        setupDisagreeButton()

        // This first focus request fires the tab's focus listener, which commits the first
        // fragment; no fragment is added anywhere else in onCreate.
        if (shouldOpenVendors()) {
            partnersTab.requestFocus()
        } else {
            dataUsageInfoTab.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart so the window fills the screen in both directions.
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With a single list showing, back hides the preferences instead of popping the fragment.
        // Otherwise the default handling pops the top fragment and the activity finishes if none
        // remain.
        if (supportFragmentManager.fragments.size == 1) {
            Didomi.getInstance().hidePreferences()
            return
        }

        super.onBackPressed()
        finishIfNoFragments()
    }

    /**
     * A close request and a dismiss request both just finish the activity.
     */
    override fun onCloseRequested() {
        finish()
    }

    override fun onDismissRequested() {
        finish()
    }

    /**
     * Lets the fragments send focus back to a tab, which in turn re-runs its focus listener.
     */
    override fun focusDataUsageTab() {
        dataUsageInfoTab.requestFocus()
    }

    override fun focusPartnersTab() {
        partnersTab.requestFocus()
    }

    override fun onDestroy() {
        // The tab listeners are removed first so focus changes during teardown can't start
        // fragment transactions.
        dataUsageInfoTab.onFocusChangeListener = null
        partnersTab.onFocusChangeListener = null
        uiProvider.release()
        // Resets the shared filters and sort to 0 before the view is destroyed.
        purposesModel.setPurposeFilter(0)
        vendorsModel.setPartnerFilter(0)
        vendorsModel.setPartnerSort(0)
        super.onDestroy()
    }
}

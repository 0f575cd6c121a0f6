/*
 * Shows the TV consent preferences screen: two tabs, for data usage and for partners, and agree,
 * disagree and save buttons that forward to the purposes view model. Focusing a tab swaps the
 * purposes or vendors fragment into the right-hand container. A back stack listener runs on every
 * change to dim the background, limit which views can take focus, and refocus a fragment when it
 * is the only one. The D-pad moves focus between the tabs and the fragments, and fragment
 * callbacks send focus back to a tab or finish the activity.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.purpose.ctv.OnPurposesListener
import io.didomi.sdk.purpose.ctv.TVPurposesFragment
import io.didomi.sdk.purpose.ctv.TVPurposesViewModel
import io.didomi.sdk.vendors.OnVendorsListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import javax.inject.Inject

internal class TVPreferencesDialogActivity : AppCompatActivity(), OnPurposesListener, OnVendorsListener {

    @Inject
    lateinit var purposesModel: TVPurposesViewModel

    @Inject
    lateinit var vendorsModel: TVVendorsViewModel

    private lateinit var rootView: ViewGroup
    private lateinit var partnersTab: AppCompatButton
    private lateinit var dataUsageInfoTab: AppCompatButton
    /**
     * Each listener ignores the clicked view and only calls the matching purposes view model
     * method.
     */
    private val saveButtonListener: View.OnClickListener = View.OnClickListener { onSaveClicked(it) }
    private val agreeButtonListener: View.OnClickListener = View.OnClickListener { onAgreeClicked(it) }
    private val disagreeButtonListener: View.OnClickListener = View.OnClickListener { onDisagreeClicked(it) }
    /**
     * Created without a looper, so it uses the looper of the thread that builds the activity; its
     * only job is the delayed reveal of the plain background, so clearing all its callbacks
     * cancels a pending reveal.
     */
    private val uiHandler = Handler()

    private val shouldOpenVendors: Boolean
        get() {
            // A missing intent, missing extras or absent key all give false, so the data usage tab
            // gets the first focus.
            return intent?.extras?.getBoolean("OPEN_VENDORS") ?: false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads purposesModel or vendorsModel below, because reading a
        // lateinit field that is not set throws.
        DidomiComponentProvider.component.inject(this)
        supportActionBar?.hide()
        // A transparent color in a zero-inset drawable means the window itself paints nothing
        // behind the layout.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetDrawable = InsetDrawable(colorDrawable, 0, 0, 0, 0)
        window.setBackgroundDrawable(insetDrawable)

        setContentView(R.layout.activity_tv_preferences_dialog)
        rootView = findViewById(R.id.root_fragment_container)
        // Every push or pop runs these steps in this order: background tint, then focus blocking,
        // then focus on a lone fragment.
        supportFragmentManager.addOnBackStackChangedListener {
            updateColoredBackground()
            updateFocusability()
            focusOpenFragments()
        }

        purposesModel.updateConsentState()
        purposesModel.onPurposeWasShown()

        // Both tabs must be set up before any focus change, because each tab's focus listener
        // reads the other tab's lateinit field.
        initDataUsageTab()
        initPartnersTab()
        initAgreeButton()
        initSaveButton()
        initDisagreeButton()

        // The first fragment is shown through focus, not a direct call: for example, OPEN_VENDORS
        // true focuses partnersTab, and its listener clears both selections and calls
        // showVendorsFragment.
        if (shouldOpenVendors) {
            partnersTab.requestFocus()
        } else {
            dataUsageInfoTab.requestFocus()
        }
    }

    private fun focusOpenFragments() {
        // Acts only when exactly one fragment is attached; each lookup gives null for an absent
        // tag or another fragment type, so that line is skipped.
        if (supportFragmentManager.fragments.size == 1) {
            (supportFragmentManager.findFragmentByTag(TVPurposesFragment.TAG) as? TVPurposesFragment)?.focusIfNeeded()
            (supportFragmentManager.findFragmentByTag(TVVendorsFragment.TAG) as? TVVendorsFragment)?.focusIfNeeded()
        }
    }

    private fun updateColoredBackground() {
        val backgroundView = findViewById<View>(R.id.view_background)
        val coloredBackgroundView = findViewById<View>(R.id.view_colored_background)
        val fragmentsCount = supportFragmentManager.fragments.size
        // Two fragments means an overlay sits above the tab content: the colored tint fades in at
        // once, and the plain background appears only after the slide time. The GONE check stops a
        // repeated change from restarting this. Three or more fragments change nothing here.
        if (fragmentsCount == 2 && backgroundView.visibility == View.GONE) {
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed(
                Runnable { showView(backgroundView) },
                resources.getInteger(R.integer.fragment_slide_animation_time).toLong()
            )
            fadeInColoredBackground(coloredBackgroundView)
        } else if (fragmentsCount < 2) {
            // Fewer than two fragments cancels a pending reveal, so a delayed post cannot show the
            // background after it is hidden.
            uiHandler.removeCallbacksAndMessages(null)
            backgroundView.visibility = View.GONE
            fadeOutColoredBackground(coloredBackgroundView)
        }
    }

    private fun showView(backgroundView: View) {
        backgroundView.visibility = View.VISIBLE
    }

    private fun fadeInColoredBackground(backgroundView: View) {
        backgroundView.alpha = 0f
        backgroundView.visibility = View.VISIBLE
        val alphaValue = TypedValue()
        // The target alpha is stored as a dimension resource and read as a raw float through
        // TypedValue.
        resources.getValue(R.dimen.colored_background_alpha, alphaValue, true)
        // Clearing the listener removes a pending fade-out end action, which would otherwise set
        // this view to GONE after an interrupted fade-out.
        backgroundView.animate().alpha(alphaValue.float)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(null)
    }

    private fun fadeOutColoredBackground(backgroundView: View) {
        val alphaValue = TypedValue()
        resources.getValue(R.dimen.colored_background_alpha, alphaValue, true)
        // Starting from the full tint means a fade-out is the same length even if a fade-in was
        // cut short; the view is set to GONE only when the animation ends.
        backgroundView.alpha = alphaValue.float
        backgroundView.animate().alpha(0f)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    backgroundView.visibility = View.GONE
                }
            })
    }

    private fun updateFocusability() {
        val fragmentsCount = supportFragmentManager.fragments.size
        // With an overlay, the root and every fragment block focus for their children, then only
        // the last fragment is re-enabled and asked for focus, so the D-pad stays inside the top
        // fragment. This expects every attached fragment to have a ViewGroup root view.
        if (fragmentsCount > 1) {
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
            rootView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            rootView.clearFocus()

            // Block focus on all fragments
            for (i in 0 until fragmentsCount) {
                (supportFragmentManager.fragments[i].view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            // Enable consumption of focus events for the last fragment
            focusLastFragment()
            supportFragmentManager.fragments.lastOrNull()?.view?.requestFocus()
        } else {
            // With one fragment or none, the root can take focus again, so the tabs and buttons
            // can be reached; the last fragment is re-enabled in case an earlier overlay blocked
            // it.
            rootView.isFocusable = true
            rootView.isFocusableInTouchMode = true
            rootView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

            focusLastFragment()
        }
    }

    private fun focusLastFragment() {
        // With no fragments there is nothing to re-enable.
        val lastFragment = supportFragmentManager.fragments.lastOrNull() ?: return
        (lastFragment.view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    /**
     * Pressing left inside a fragment returns focus to the tab that opened it.
     */
    override fun onPurposeLeftClicked() {
        dataUsageInfoTab.requestFocus()
    }

    override fun onVendorLeftClicked() {
        partnersTab.requestFocus()
    }

    /**
     * Callback when the user has dismissed the purposes view
     */
    override fun onPurposesDismissed() {
        finish()
    }

    /**
     * Callback when the user has dismissed the vendors view
     */
    override fun onVendorsDismissed() {
        finish()
    }

    private fun showPurposesFragment() {
        // Does nothing if a purposes fragment is already showing, so refocusing the tab does not
        // rebuild it. The replace is not added to the back stack, so back never brings a previous
        // tab back. Committing with state loss lets the swap run after state is saved, but then
        // the swap is not kept in the saved state.
        if (supportFragmentManager.findFragmentByTag(TVPurposesFragment.TAG)?.isVisible == true) return
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.right_container, TVPurposesFragment(), TVPurposesFragment.TAG)
            .commitAllowingStateLoss()
    }

    private fun showVendorsFragment() {
        if (supportFragmentManager.findFragmentByTag(TVVendorsFragment.TAG)?.isVisible == true) return
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.right_container, TVVendorsFragment(), TVVendorsFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Runs after the default back handling; it finishes the activity only when that left no
     * fragment attached.
     */
    private fun finishIfNoFragments() {
        if (supportFragmentManager.fragments.isEmpty()) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initPartnersTab() {
        partnersTab = findViewById(R.id.tab_partners)
        partnersTab.text = vendorsModel.vendorsTitleLabel
        // A null stateListAnimator removes the default button press and elevation animation; the
        // property only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            partnersTab.stateListAnimator = null
        }
        // When focus leaves for anything other than the data usage tab, such as a move right into
        // the fragment, this tab stays marked as selected and the purposes model is told. When
        // this tab gains focus, both highlights are cleared and the vendors list is shown.
        partnersTab.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !dataUsageInfoTab.isFocused) {
                selectPartnersTab()
                dataUsageInfoTab.isSelected = false
            } else if (hasFocus) {
                deselectTabs()
                showVendorsFragment()
            }
        }
        // D-pad right is consumed: it resets canGoToDetails and asks the vendors fragment to take
        // focus. Other keys return false so the default handling runs.
        partnersTab.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                vendorsModel.canGoToDetails = false
                (supportFragmentManager.findFragmentByTag(TVVendorsFragment.TAG) as? TVVendorsFragment)?.focusIfNeeded()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun initDataUsageTab() {
        dataUsageInfoTab = findViewById(R.id.tab_use_data)
        dataUsageInfoTab.text = purposesModel.dataUsageInfoLabel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dataUsageInfoTab.stateListAnimator = null
        }
        // Same rule as the partners tab, but mirrored for the purposes fragment.
        dataUsageInfoTab.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !partnersTab.isFocused) {
                selectDataUsageTab()
                partnersTab.isSelected = false
            } else if (hasFocus) {
                deselectTabs()
                showPurposesFragment()
            }
        }
        // Same as the partners tab, but it resets the purposes model flag and focuses the purposes
        // fragment.
        dataUsageInfoTab.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                purposesModel.canGoToDetails = false
                (supportFragmentManager.findFragmentByTag(TVPurposesFragment.TAG) as? TVPurposesFragment)?.focusIfNeeded()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun selectDataUsageTab() {
        dataUsageInfoTab.isSelected = true
        purposesModel.onDataUsageInfoTabSelected()
    }

    private fun selectPartnersTab() {
        partnersTab.isSelected = true
        purposesModel.onPartnersTabSelected()
    }

    private fun deselectTabs() {
        dataUsageInfoTab.isSelected = false
        partnersTab.isSelected = false
    }

    private fun initDisagreeButton() {
        findViewById<AppCompatButton>(R.id.button_disagree).apply {
            setOnClickListener(disagreeButtonListener)
            text = purposesModel.disagreeButtonLabel
            // Returning true for D-pad right consumes it, so focus cannot leave the button column
            // to the right; other keys pass through.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun initSaveButton() {
        findViewById<AppCompatButton>(R.id.button_save).apply {
            setOnClickListener(saveButtonListener)
            text = purposesModel.saveButtonLabel
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun initAgreeButton() {
        findViewById<AppCompatButton>(R.id.button_agree).apply {
            setOnClickListener(agreeButtonListener)
            text = purposesModel.agreeButtonLabel
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun onAgreeClicked(view: View) {
        purposesModel.onAgreeAllButtonClicked()
    }

    private fun onDisagreeClicked(view: View) {
        purposesModel.onDisagreeAllButtonClicked()
    }

    private fun onSaveClicked(view: View) {
        purposesModel.onSaveButtonClicked()
    }

    override fun onBackPressed() {
        // When only the tab content is left, back does not pop it; it asks the Didomi instance to
        // hide preferences instead. Otherwise the default back pops the overlay, and the activity
        // finishes if nothing is left.
        if (supportFragmentManager.fragments.size == 1) {
            Didomi.getInstance().hidePreferences()
            return
        }

        super.onBackPressed()
        finishIfNoFragments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If uiProvider is null, the safe call skips the removal.
        Didomi.getInstance().uiProvider?.removePreferences()
    }
}

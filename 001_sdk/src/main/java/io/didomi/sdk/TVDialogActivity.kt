/*
 * Shows the consent notice on a TV screen. Two focusable tabs switch between a purposes fragment
 * and a vendors fragment, and three buttons pass agree, save and disagree clicks to a
 * TVPurposesViewModel built from the Didomi singleton's repositories. Focus drives navigation:
 * when a tab gains focus, its fragment is shown, and when it loses focus to anything but the other
 * tab, it stays selected and tells the model. A back-stack listener reacts to each fragment change
 * by fading a dimmed background in or out, limiting focus to the top fragment and refocusing
 * fragments once one remains.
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
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.common.ViewModelsFactory
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.OnPurposesListener
import io.didomi.sdk.purpose.TVPurposesViewModel
import io.didomi.sdk.vendors.OnVendorsListener

/**
 *
 * The consent notice dialog activity designed for TV devices.
 *
 */
internal class TVDialogActivity : AppCompatActivity(), OnPurposesListener, OnVendorsListener {
    /**
     * Created on the thread running the activity; its pending callbacks are cleared before each
     * background change, so a delayed show cannot fire after a fade-out has started.
     */
    private val handler = Handler()
    /**
     * Reassigned each time the matching tab gains focus and null until then, so the safe calls
     * below skip a fragment never shown.
     */
    private var purposesFragment: TVPurposesFragment? = null
    private var vendorsFragment: TVVendorsFragment? = null
    private lateinit var dataUsageInfoTab: AppCompatButton
    private lateinit var partnersTab: AppCompatButton

    /**
     * Assigned in onCreate only when Didomi is ready; otherwise onCreate returns before any tab or
     * button is wired.
     */
    private lateinit var model: TVPurposesViewModel
    private lateinit var rootView: ViewGroup

    /**
     * Only when exactly one fragment is attached are the fragments shown so far asked to take
     * focus if they need it.
     */
    private fun focusFragmentsIfNeeded() {
        if (supportFragmentManager.fragments.size == 1) {
            purposesFragment?.focusIfNeeded()
            vendorsFragment?.focusIfNeeded()
        }
    }

    private fun updateBackgroundVisibility() {
        val expectedStackSize = 2

        val viewBackground: View = findViewById(R.id.view_background)
        val viewColoredBackground: View = findViewById(R.id.view_colored_background)

        // With two fragments and the plain background hidden, that background appears after one
        // slide-animation duration, once the incoming fragment has slid in, while the colored
        // layer fades in at once. With fewer than two, any pending show is cancelled and both
        // layers are hidden. Three or more fragments, or two with the background already visible,
        // change nothing.
        if (supportFragmentManager.fragments.size == expectedStackSize && viewBackground.visibility == View.GONE) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(ShowBackgroundRunnable(viewBackground), resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            fadeInColoredBackground(viewColoredBackground)
        } else if (supportFragmentManager.fragments.size < expectedStackSize) {
            handler.removeCallbacksAndMessages(null)
            viewBackground.visibility = View.GONE
            fadeOutColoredBackground(viewColoredBackground)
        }
    }

    /**
     * Clearing the listener matters because view.animate() returns the view's shared animator, so
     * a fade-out's end listener left on it would set the view GONE after this fade-in.
     */
    private fun fadeInColoredBackground(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE

        val typedValue = TypedValue()
        // Read with getValue rather than getDimension because the dimen holds a unitless alpha,
        // used here as a raw float.
        this.resources.getValue(R.dimen.colored_background_alpha, typedValue, true)
        val alpha = typedValue.float

        view.animate()
            .alpha(alpha)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(null)
    }

    /**
     * The view jumps to the configured alpha and fades to 0, and it becomes GONE only when the
     * animation ends, so it keeps covering the screen during the fade.
     */
    private fun fadeOutColoredBackground(view: View) {
        val typedValue = TypedValue()
        this.resources.getValue(R.dimen.colored_background_alpha, typedValue, true)
        view.alpha = typedValue.float

        view.animate()
            .alpha(0f)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility = View.GONE
                }
            })
    }

    /**
     * With more than one fragment, the root and every fragment view block descendant focus, and
     * then only the last-added fragment is reopened and asked for focus, so D-pad moves cannot
     * reach screens beneath it. With one fragment or none, the root takes focus before its
     * descendants again.
     */
    private fun updateFocusability() {
        val size = supportFragmentManager.fragments.size
        if (size > 1) {
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
            rootView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            rootView.clearFocus()

            for (i in 0 until size) {
                val fragment = supportFragmentManager.fragments[i]
                // Each attached fragment must already have a ViewGroup view, or this cast throws.
                val fragmentView = fragment.view as ViewGroup

                fragmentView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            resetTopFragmentFocusability()

            val topFragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
            topFragment.view?.requestFocus()
        } else {
            rootView.isFocusable = true
            rootView.isFocusableInTouchMode = true
            rootView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

            if (supportFragmentManager.fragments.isNotEmpty()) {
                resetTopFragmentFocusability()
            }
        }
    }

    private fun resetTopFragmentFocusability() {
        // The last entry in the fragment list is taken as the top of the stack.
        val topFragment: Fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
        val topFragmentView = topFragment.view as ViewGroup
        topFragmentView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    private fun showPurposesFragment() {
        // Called on every focus gain of the tab; the listener is attached to whichever instance
        // show returns.
        purposesFragment = TVPurposesFragment.show(supportFragmentManager)
        purposesFragment?.setListener(this)
    }

    private fun showVendorsFragment() {
        vendorsFragment = TVVendorsFragment.show(supportFragmentManager)
        vendorsFragment?.setListener(this)
    }

    private fun finishIfNoFragments() {
        if (supportFragmentManager.fragments.size == 0) {
            finish()
        }
    }

    private fun setupPartnersTab() {
        partnersTab = findViewById(R.id.tab_partners)
        partnersTab.text = model.vendorsViewLabel_2
        // On API 21 and later, the button's default state list animator is removed so that
        // pressing or focusing the tab does not animate its elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            partnersTab.stateListAnimator = null
        }

        // If focus goes somewhere other than the data usage tab, for example into the vendors
        // list, this tab stays marked selected and the model is told. Gaining focus clears both
        // selections and shows the vendors fragment.
        partnersTab.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !dataUsageInfoTab.isFocused) {
                selectPartnersTab()
                dataUsageInfoTab.isSelected = false
            } else if (hasFocus) {
                deselectTabs()
                showVendorsFragment()
            }
        }
    }

    private fun setupDataUsageInfoTab() {
        dataUsageInfoTab = findViewById(R.id.tab_use_data)
        dataUsageInfoTab.text = model.dataUsageInfoLabel
        if (Build.VERSION.SDK_INT >= 21) {
            dataUsageInfoTab.stateListAnimator = null
        }

        // Mirrors the partners tab: leaving for anything but the partners tab keeps this tab
        // selected, and gaining focus shows the purposes fragment.
        dataUsageInfoTab.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !partnersTab.isFocused) {
                selectDataUsageInfoTab()
                partnersTab.isSelected = false
            } else if (hasFocus) {
                deselectTabs()
                showPurposesFragment()
            }
        }
    }

    private fun setupDisagreeButton() {
        val disagreeButton: AppCompatButton = findViewById(R.id.button_disagree)
        disagreeButton.setOnClickListener(disagreeAllClickListener)
        disagreeButton.text = model.disagreeButtonLabel
    }

    private fun setupSaveButton() {
        val saveButton: AppCompatButton = findViewById(R.id.button_save)
        saveButton.setOnClickListener(saveClickListener)
        saveButton.text = model.saveButtonLabel
    }

    private fun setupAgreeButton() {
        val agreeButton: AppCompatButton = findViewById(R.id.button_agree)
        agreeButton.setOnClickListener(agreeAllClickListener)
        agreeButton.text = model.agreeButtonLabel
    }

    private fun selectDataUsageInfoTab() {
        dataUsageInfoTab.isSelected = true
        model.onDataUsageInfoTabSelected()
    }

    private fun selectPartnersTab() {
        partnersTab.isSelected = true
        model.onPartnersTabSelected()
    }

    private fun deselectTabs() {
        dataUsageInfoTab.isSelected = false
        partnersTab.isSelected = false
    }

    /**
     * These listeners only forward the click to the model; they change no state in the activity.
     */
    private val saveClickListener = View.OnClickListener {
        model.onSaveButtonClicked()
    }

    private val agreeAllClickListener = View.OnClickListener {
        model.onAgreeAllButtonClicked()
    }

    private val disagreeAllClickListener = View.OnClickListener {
        model.onDisagreeAllButtonClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        // A transparent window background, wrapped with zero insets, lets whatever is behind the
        // activity show around the dialog layout.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(colorDrawable, 0, 0, 0, 0)
        this.window.setBackgroundDrawable(inset)
        this.setContentView(R.layout.activity_tv_dialog)
        rootView = findViewById(R.id.root_fragment_container)

        // Registered before the model is created, so back-stack changes are still handled if
        // Didomi turns out not to be ready.
        supportFragmentManager.addOnBackStackChangedListener {
            updateBackgroundVisibility()
            updateFocusability()
            focusFragmentsIfNeeded()
        }

        try {
            val didomi = Didomi.getInstance()
            val viewModelFactory = ViewModelsFactory.createTVPurposesViewModelFactory(
                didomi.configurationRepository,
                didomi.eventsRepository,
                didomi.vendorRepository,
                didomi.languagesHelper,
                didomi.consentRepository,
                didomi.contextHelper
            )
            model = viewModelFactory.getModel(this) as TVPurposesViewModel
            // The purposes-shown event is triggered only when the model's showWhenConsentIsMissing
            // is false.
            if (!model.showWhenConsentIsMissing) {
                didomi.apiEventsRepository.triggerUIActionShownPurposesEvent()
            }
        } catch (exception: DidomiNotReadyException) {
            return
        }

        setupDataUsageInfoTab()
        setupPartnersTab()

        setupAgreeButton()
        setupSaveButton()
        setupDisagreeButton()

        // A missing intent or extra counts as false. Requesting focus fires the tab's focus
        // listener, which shows its fragment, so this picks the first screen.
        val openVendors = this.intent?.extras?.getBoolean("OPEN_VENDORS") ?: false

        if (openVendors) {
            partnersTab.requestFocus()
        } else {
            dataUsageInfoTab.requestFocus()
        }
    }

    override fun onResume() {
        // Each resume resizes the window to fill the screen before the rest of resume runs.
        val params = this.window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.window.attributes = params
        super.onResume()
    }

    override fun onBackPressed() {
        // After the default back handling, the activity closes if no fragment remains.
        super.onBackPressed()
        finishIfNoFragments()
    }

    override fun onPurposesDismissed() {
        finish()
    }

    /**
     * Moving left out of the purposes list returns focus to its tab, whose focus listener shows
     * the purposes fragment again.
     */
    override fun onPurposeLeftClicked() {
        dataUsageInfoTab.requestFocus()
    }

    override fun onVendorsDismissed() {
        TODO("Not yet implemented")
    }

    override fun onVendorLeftClicked() {
        // Moving left out of the vendor list returns focus to the partners tab, which through its
        // focus listener shows the vendors fragment again.
        partnersTab.requestFocus()
    }
}

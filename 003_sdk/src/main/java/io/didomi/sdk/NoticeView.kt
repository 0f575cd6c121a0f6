/*
 * Builds and wires the consent notice screen from a NoticeViewModel and ThemeProvider: the init
 * block inflates the header and footer stubs, then fills the logo, title, description and buttons
 * from model state. Header and footer bindings exist only after their stubs inflate, so every
 * setup call after setupHeader and setupFooter depends on that order. When the theme enables
 * sticky buttons, each action button starts disabled. A scroll listener on the content's view tree
 * then enables them once the end of the notice text is visible, and unregisters itself. Button
 * clicks go to the model, and the vendor and purpose actions also open the preferences screen
 * through NavigationManager.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * View controller for the notice.
 *
 * Handles the state of the buttons depending on the view model activation state.
 */
internal class NoticeView(
    private val activity: FragmentActivity?,
    private val binding: FragmentConsentNoticeBinding,
    private val model: NoticeViewModel,
    private val themeProvider: ThemeProvider,
    private val navigationManager: NavigationManager,
    lifecycleOwner: LifecycleOwner
) {

    /**
     * Runs on every scroll change of the content's view tree, and once more from the delayed call
     * in init. Until the bottom of textNoticeContent is visible inside scrollNotice it does
     * nothing, so buttons disabled in sticky mode stay disabled.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        binding.run {
            // Only enable buttons if the content has reached the bottom
            if (scrollNotice.isChildVisibleAtBottom(textNoticeContent)) {
                // We should enable the buttons
                footerBinding.run {
                    buttonNoticeFooterAgree.enable()
                    buttonNoticeFooterDisagree.enable()
                    buttonNoticeFooterLearnMore.enable()
                }
                headerBinding.run {
                    buttonNoticeHeaderDisagreeCross.enable()
                    buttonNoticeHeaderDisagreeLink.enable()
                }
                // Unregistering after the first success stops later scrolls from re-running the
                // enable calls, so the buttons stay enabled even if the user scrolls back up.
                removeScrollListener()
            }
        }
    }

    /**
     * setupHeader and setupFooter must run first. Their stub inflate listeners assign
     * headerBinding and footerBinding, and each later setup call reads those lateinit properties,
     * which throw UninitializedPropertyAccessException if read before assignment.
     */
    init {
        setupHeader()
        setupFooter()

        LogoUtils.bindLogo(binding.imageNoticeLogo, lifecycleOwner, model.logoProvider)

        updateTitle()
        setupDescription()
        setupAgreeButton()
        setupLearnMoreButton()
        setupHeaderButtons()

        // Wrap the footer buttons after two elements
        if (model.isRegionExcluded && model.isTvDeviceNow) {
            footerBinding.buttonFlow.maxElementsWrap = 2
        }

        if (!themeProvider.hasCustomText()) {
            // Update the top content margin to the default bottom sheet margin
            binding.root.setPaddingFromDimens(0, R.dimen.didomi_bottom_sheet_top_margin, 0, 0)
        }
        // Short content that needs no scrolling may never raise a scroll event, which would leave
        // the sticky-mode buttons disabled. The 200 ms delay gives layout time to measure the
        // views before the visibility test.
        if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) {
            // Trigger the scroll listener to check if the content is visible
            // Use a delay to be sure that the view is ready to compute its position/size
            binding.root.postDelayed({
                scrollListener.onScrollChanged()
            }, 200)
        }
    }

    /**
     * Assigned only inside the stub inflate listeners set in setupHeader and setupFooter.
     */
    lateinit var headerBinding: NoticeHeaderBinding
    lateinit var footerBinding: NoticeFooterBinding

    private fun setupHeader() {
        binding.run {
            val layoutToInflate = if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) {
                stubNoticeHeaderSticky
            } else {
                stubNoticeHeader
            }

            // Only one of the two stubs is inflated, chosen by the sticky-buttons flag. The
            // listener is attached before inflate() so that headerBinding is already set when
            // inflate() returns.
            layoutToInflate
                .apply {
                    // Bind the include View without setting it to visible
                    setOnInflateListener { _, view -> headerBinding = NoticeHeaderBinding.bind(view) }
                }
                .inflate()
        }
    }

    private fun setupFooter() {
        binding.run {
            val layoutToInflate = if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) {
                // The scroll listener is registered only in sticky mode, the only mode in which
                // the buttons are created disabled.
                textNoticeContent.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                stubNoticeFooterSticky
            } else {
                stubNoticeFooter
            }

            layoutToInflate.apply {
                    // Bind the include View without setting it to visible
                    setOnInflateListener { _, view ->
                        footerBinding = NoticeFooterBinding.bind(view)
                    }
                }.inflate()
        }
    }

    /**
     * A blank purposesText hides the title instead of showing an empty styled view.
     */
    private fun updateTitle() {
        model.purposesText.let { text ->
            if (text.isBlank()) {
                binding.textNoticeTitle.gone()
            } else {
                binding.textNoticeTitle.apply {
                    applyTextStyle(TextStyle.NOTICE_TITLE, themeProvider)
                    setText(text)
                }
            }
        }
    }

    /**
     * In organization-user mode the text comes from the dismiss label, and the view keeps whatever
     * movement method it already has. Otherwise the text comes from
     * getNoticeAndPartnersProperties, and a separate vendor link button may be set up beside it.
     */
    private fun setupDescription() {
        if (model.isOrganizationUserEnabled) {
            binding.textNoticeContent.apply {
                applyTextStyle(TextStyle.NOTICE_DESCRIPTION, themeProvider)
                val noticeText = model.getDismissLabel()
                    .toSpannedAuto()
                    .applyListIndents(themeProvider.buttonStyleHelper.listIndent)
                text = noticeText.addExternalLinkIcons(this, linkTextColors)
            }
        } else {
            val noticeAndPartnersProperties = model.getNoticeAndPartnersProperties()

            // A URL in the notice text that the model recognises as a preferences link opens the
            // vendor list and returns true, while any other URL returns false. Without a partners
            // link in the text, the default LinkMovementMethod is used instead.
            val movementMethod = if (noticeAndPartnersProperties.isPartnersLinkInText) {
                ClickableLinkMovementMethod { url ->
                    when (model.isPreferencesLink(url)) {
                        true -> {
                            openVendors()
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
            } else {
                null
            }

            setupVendorLink(noticeAndPartnersProperties.partnersButtonText)

            binding.textNoticeContent.apply {
                applyTextStyle(TextStyle.NOTICE_DESCRIPTION, themeProvider)
                this.movementMethod = movementMethod ?: LinkMovementMethod.getInstance()
                val noticeText =
                    noticeAndPartnersProperties.noticeTextValue
                        .toSpannedAuto()
                        .applyListIndents(themeProvider.buttonStyleHelper.listIndent)
                text = noticeText.addExternalLinkIcons(this, linkTextColors)
            }
        }
    }

    /**
     * The separate partners button is shown only when partnersButtonText has content. For example,
     * null, "" or "  " all take the early return and hide it.
     */
    private fun setupVendorLink(partnersButtonText: String?) {
        if (partnersButtonText.isNullOrBlank()) {
            binding.buttonNoticeVendorLink.gone()
            return
        }

        binding.buttonNoticeVendorLink.run {
            setAccessibilityState(partnersButtonText, model.vendorLinkAccessibilityAction)
            applyTheme(themeProvider.buttonStyleHelper.vendorLinkTheme)
            applyStrikeThroughBelowApi()
            // The UnderlineSpan covers the whole label, from index 0 to its length.
            text = SpannableString(partnersButtonText).apply {
                setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            visible()

            setOnClickListener {
                openVendors()
            }
        }
    }

    /**
     * In sticky mode this button starts disabled and depends on the scroll listener to enable it.
     */
    private fun setupAgreeButton() {
        footerBinding.buttonNoticeFooterAgree.run {
            // In OrganizationUserEnabled mode we do not show agree-button
            if (model.isOrganizationUserEnabled) {
                gone()
                return
            }

            applyAccessibility(model.createAgreeButton())
            applyTheme(themeProvider.buttonStyleHelper.agreeButtonTheme)
            if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) disable()

            setOnClickListener { model.onAgreeClicked() }
            text = model.getNoticeText()
        }
    }

    /**
     * Configures the footer disagree button, themed by buttonType, and first hides both header
     * decline controls. setupHeaderButtons may show those header controls again afterwards,
     * depending on the model flags.
     */
    private fun setupHeaderDisagreeButton(buttonType: UserStatus2.ConsentChoice.LegalBasis) {
        // Hide all close/disagree buttons of header
        headerBinding.buttonNoticeHeaderDisagreeCross.gone()
        headerBinding.buttonNoticeHeaderDisagreeLink.gone()

        footerBinding.buttonNoticeFooterDisagree.run {
            applyAccessibility(model.createDeclineButton(withLink = false))
            applyTheme(themeProvider.buttonStyleHelper.disagreeButtonTheme(buttonType))
            if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) disable()

            setOnClickListener { model.onDisagreeClicked() }
            text = model.getDeclineLinkText(withArrow = false)
            visible()
        }
    }

    /**
     * Configures the header decline link, not a footer view. It uses the disagree-link theme and
     * text with an arrow.
     */
    private fun setupFooterDisagree() {
        headerBinding.buttonNoticeHeaderDisagreeLink.run {

            applyAccessibility(model.createDeclineButton(withLink = true))
            applyTheme(themeProvider.buttonStyleHelper.disagreeLinkTheme)
            if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) disable()

            setOnClickListener { model.onDisagreeClicked() }
            applyStrikeThroughBelowApi()
            text = model.getDeclineLinkText(withArrow = true)
            visible()
        }
    }

    /**
     * The close cross is tinted with the theme's contrast colour and sends the same disagree event
     * as the other decline controls.
     */
    private fun setupHeaderCross() {
        headerBinding.buttonNoticeHeaderDisagreeCross.run {

            applyAccessibility(model.createCloseButton())
            if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) disable()
            applyColorFilter(themeProvider.contrastColor)

            setOnClickListener { model.onDisagreeClicked() }
            visible()
        }
    }

    private fun setupLearnMoreButton() {
        footerBinding.buttonNoticeFooterLearnMore.run {
            // In the OrganizationUserEnabled mode we do not show learn-more-button
            if (model.isOrganizationUserEnabled) {
                gone()
                return
            }

            applyAccessibility(model.createPurposeConfigButton())
            if (themeProvider.buttonStyleHelper.isStickyButtonsEnabled) disable()
            applyTheme(themeProvider.buttonStyleHelper.learnMoreButtonTheme)
            setOnClickListener { openPurposes() }
            text = model.getPurposeConfigText()
            visible()
        }
    }

    /**
     * Example outside organization-user mode: buttonVisibility NONE, isDisagreeVisibleNow true and
     * isAgreeVisibleNow false. That gives a hidden footer disagree button, a visible header cross
     * and a hidden header link.
     */
    private fun setupHeaderButtons() {
        // In case OrganizationUserEnabled we do only show disagree-button (primary style)
        if (model.isOrganizationUserEnabled) {
            setupHeaderDisagreeButton(UserStatus2.ConsentChoice.LegalBasis.PRIMARY)
            return
        }

        // Hide or set up the footer disagree button depending on its format
        when (model.buttonVisibility) {
            // NONE is the only value that removes the footer disagree button. Any other value is
            // passed on as the button type for its theme.
            UserStatus2.ConsentChoice.LegalBasis.NONE -> {
                hideFooterDisagree()
            }
            else -> {
                setupHeaderDisagreeButton(model.buttonVisibility)
            }
        }

        // Each header control that is shown calls adjustLogoPadding. Calling it twice gives the
        // same result as once, because it only sets a padding or margin to zero.
        if (model.isDisagreeVisibleNow) {
            setupHeaderCross()
            adjustLogoPadding()
        }
        else {
            headerBinding.buttonNoticeHeaderDisagreeCross.gone()
        }

        if (model.isAgreeVisibleNow) {
            setupFooterDisagree()
            adjustLogoPadding()
        }
        else {
            headerBinding.buttonNoticeHeaderDisagreeLink.gone()
        }
    }

    private fun hideFooterDisagree() {
        footerBinding.buttonNoticeFooterDisagree.gone()
    }

    // Remove the top spacing of the first visible element (logo, title or content)
    private fun adjustLogoPadding() {
        // Checks the logo, then the title, then the content, and changes only the first one that
        // is VISIBLE. The casts assume a ConstraintLayout parent and throw ClassCastException
        // otherwise.
        if (binding.imageNoticeLogo.visibility == View.VISIBLE) {
            binding.imageNoticeLogo.setPadding(0, 0, 0, 0)
        } else if (binding.textNoticeTitle.visibility == View.VISIBLE) {
            (binding.textNoticeTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        } else if (binding.textNoticeContent.visibility == View.VISIBLE) {
            (binding.textNoticeContent.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        }
    }

    /**
     * The model is told of the click before the preferences screen opens in vendors mode.
     * openPurposes follows the same order but passes no mode.
     */
    private fun openVendors() {
        model.onViewVendorsClicked()
        navigationManager.showPreferences(activity, VendorListMode.Vendors)
    }

    private fun openPurposes() {
        model.onMoreInfoClicked()
        navigationManager.showPreferences(activity)
    }

    /**
     * Removes the listener from the view tree observer of textNoticeContent, the same observer
     * that setupFooter registered it on.
     */
    fun removeScrollListener() {
        binding.textNoticeContent.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

}

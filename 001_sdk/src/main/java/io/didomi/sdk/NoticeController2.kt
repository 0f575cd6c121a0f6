/*
 * Builds the consent notice from a FragmentConsentNoticeBinding and a NoticeViewModel. The init
 * block picks the header and footer stubs by compact style and inflates them, then fills the
 * title, description, buttons and spacing in that order, since the setup steps read the header and
 * footer bindings. Clicks go to the view model, and the vendors and purposes controls also open
 * preferences through the navigation manager. In compact style the buttons start disabled. A
 * scroll listener on the content text enables them once the text is fully visible, then removes
 * itself.
 */
package io.didomi.sdk

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * View controller for the simple notice
 */
internal class NoticeController2(
    private val activity: FragmentActivity?,
    private val binding: FragmentConsentNoticeBinding,
    private val model: NoticeViewModel,
    private val themeProvider: ThemeStyleProvider,
    private val navigationManager: NoticeController,
    private val uiProvider: UiProvider,
    lifecycleOwner: LifecycleOwner
) {
    /**
     * Enables the three footer buttons and the cross and link header buttons once the content text
     * is fully visible inside the scroll view, then unregisters itself.
     */
    private val scrollListener: ViewTreeObserver.OnScrollChangedListener
    /**
     * Both bindings are set synchronously by their stub's inflate listener during inflate() in
     * init; as lateinit properties, any read before that call throws.
     */
    lateinit var headerBinding: NoticeHeaderBinding
    lateinit var footerBinding: NoticeFooterBinding

    init {
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val scroll = binding.scroll
            val contentTextView = binding.contentText

            // While the content text is not fully visible nothing changes and the listener stays
            // registered, so each later scroll checks again.
            if (ScrollViewUtils.isChildFullyVisible(scroll, contentTextView)) {

                with (footerBinding) {
                    ViewUtils.enable(agreeButton)
                    ViewUtils.enable(disagreeButton)
                    ViewUtils.enable(learnMoreButton)
                }

                with (headerBinding) {
                    ViewUtils.enable(crossButton)
                    ViewUtils.enable(linkButton)
                }

                removeScrollListener()
            }
        }

        // Header and footer layouts depend on the compact style
        val isCompact = themeProvider.textStyleProvider.isCompact

        // Compact style uses the sticky stubs; the other pair is not inflated, so one header and
        // one footer exist.
        val headerStub = if (isCompact) {
            binding.headerStickyStub
        } else {
            binding.headerStub
        }

        // The listener has to be attached before inflate(), which calls it; without it
        // headerBinding would never be set and every later setup step would throw.
        headerStub.setOnInflateListener { _, inflated ->
            headerBinding = NoticeHeaderBinding.bind(inflated)
        }
        headerStub.inflate()

        // Only compact style registers the scroll listener, which matches the setup methods that
        // disable buttons only when compact.
        val footerStub = if (isCompact) {
            with(binding.contentText) {
                viewTreeObserver.addOnScrollChangedListener(scrollListener)
            }
            binding.footerStickyStub
        } else {
            binding.footerStub
        }

        footerStub.setOnInflateListener { _, inflated ->
            footerBinding = NoticeFooterBinding.bind(inflated)
        }
        footerStub.inflate()

        LogoImageLoader.bindLogo(binding.logo, lifecycleOwner, model.logoProvider)

        // Load text
        setupTitle()
        setupDescription()
        setupAgreeButton()
        setupLearnMore()

        // Display buttons
        setupButtons()

        // Privacy button visibility
        if (model.isPrivacyHidden && model.isResourcesAvailable) {
            // Caps the footer Flow at two elements per row when the privacy button is hidden and
            // resources are available.
            footerBinding.footerFlow.setMaxElementsWrap(2)
        }

        // Top spacing of the root layout
        if (!themeProvider.shouldHideOptions) {
            // When options are shown, the root only gets the bottom-sheet top padding and the
            // scroll check is not scheduled.
            ViewUtils.setPaddingDimens(binding.root, 0, R.dimen.didomi_bottom_sheet_top_margin, 0, 0)
        } else if (isCompact) {
            // In compact style with options hidden, the scroll check runs once after 200 ms, so
            // text that already fits without scrolling still enables the buttons.
            binding.root.postDelayed(
                scrollListener::onScrollChanged,
                200
            )
        }
    }

    private fun setupTitle() {
        val title = model.descriptionText
        with(binding.titleText) {
            // Empty or whitespace-only text hides the title, so adjustTopMargins moves past it to
            // the content text.
            if (title.isBlank()) {
                visibility = View.GONE
            } else {
                TextThemeApplier.applyTextStyle(this, TextStyle2.NOTICE_TITLE, themeProvider)
                text = title
            }
        }
    }

    private fun setupDescription() {
        // Organization-user mode shows the model's themeText with plain styling: no link
        // interception and no vendor button setup, and the return skips the partners path.
        if (model.isOrganizationUserEnabled) {
            // Set user content description
            with(binding.contentText) {
                TextThemeApplier.applyTextStyle(this, TextStyle2.NOTICE_DESCRIPTION, themeProvider)
                val contentText = SpannableFormatter.applyLeadingMargins(
                    this@NoticeController2.model.themeText.toSpanned(), themeProvider.textStyleProvider.bulletIndent
                )
                text = SpannableFormatter.applyExternalLinkIcons(
                    contentText,
                    this,
                    linkTextColors
                )
            }
            return
        }

        val noticeAndPartnersProperties = model.noticeAndPartnersProperties

        // Manage javascript links if necessary
        // If we need to use the partners button, the link should go to the partners page instead of normal url
        val javascriptClickHandler = if (noticeAndPartnersProperties.isPartnersLinkInText) {
            // Only when the partners link sits in the text: a url the model recognizes as a
            // javascript link opens the vendors screen and yields true; any other url yields
            // false.
            ClickableLinkMovementMethod { url: String ->
                if (model.containsJavascriptLink(url)) {
                    showVendors()
                    true
                } else {
                    false
                }
            }
        } else {
            null
        }

        // Load vendor link button text
        setupVendorLink(noticeAndPartnersProperties.partnersButtonText)

        // Set text
        with(binding.contentText) {
            // Without a custom handler, the platform LinkMovementMethod makes ordinary links in
            // the text clickable.
            TextThemeApplier.applyTextStyle(
                this,
                TextStyle2.NOTICE_DESCRIPTION,
                themeProvider
            )
            // If we have an JavaScript link, we want to handle the click ourselves
            movementMethod = javascriptClickHandler ?: LinkMovementMethod.getInstance()

            // Add notice content
            val contentText = SpannableFormatter.applyLeadingMargins(
                noticeAndPartnersProperties.noticeText.toSpanned(), themeProvider.textStyleProvider.bulletIndent
            )
            // Bullet leading margins are applied first, then external link icons using this view's
            // link colors.
            text = SpannableFormatter.applyExternalLinkIcons(contentText, this, linkTextColors)
        }
    }

    private fun setupVendorLink(partnersButtonText: String?) {
        // Show or hide the vendor list button
        with(binding.vendorLinkButton) {
            // Null, empty or blank partner text hides the vendor button entirely.
            if (partnersButtonText.isNullOrBlank()) {
                visibility = View.GONE
            } else {

                AccessibilityUtils.applyAccessibilityInfo(
                    this,
                    partnersButtonText,
                    model.managePartnersText
                )

                TextThemeApplier.applyTheme(this, themeProvider.textStyleProvider.vendorLinkStyle)
                ButtonUtils.applyStrikeThroughFallback(this)

                // Underline the button text
                val underlinedPurposeText = SpannableString(partnersButtonText)
                // The underline covers the whole label; a 12-character label gets one
                // UnderlineSpan from 0 to 12, and EXCLUSIVE_EXCLUSIVE keeps it from extending over
                // text inserted at either end.
                underlinedPurposeText.setSpan(
                    UnderlineSpan(),
                    0,
                    underlinedPurposeText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = underlinedPurposeText
                visibility = View.VISIBLE
                setOnClickListener { showVendors() }
            }
        }
    }

    private fun setupAgreeButton() {
        with(footerBinding.agreeButton) {

            // Organization-user mode hides the agree button; because with is inline, the return
            // leaves setupAgreeButton itself.
            if (model.isOrganizationUserEnabled) {
                visibility = View.GONE
                return
            }

            AccessibilityUtils.applyAccessibility(this, model.agreeNotice)

            TextThemeApplier.applyTheme(this, themeProvider.textStyleProvider.agreeStyle)

            if (themeProvider.textStyleProvider.isCompact) {
                // Stays disabled until the scroll listener enables it again.
                ViewUtils.disable(this)
            }

            setOnClickListener { model.onAgreeClicked() }
            text = model.agreeText
        }
    }

    private fun setupButtons() {
        // Organization-user mode shows the footer disagree button in primary style and returns
        // before the cross and link checks, so both header buttons stay hidden.
        if (model.isOrganizationUserEnabled) {
            setupHeaderDisagree(AppConfig.ConsentSettings.ButtonStyle.PRIMARY)
            return
        } else {
            // NONE hides the footer disagree button. Any other style shows it with that style and
            // hides cross and link first, so the visibility flags below decide whether they come
            // back.
            if (model.layoutMode == AppConfig.ConsentSettings.ButtonStyle.NONE) {
                hideFooterDisagree()
            } else {
                setupHeaderDisagree(model.layoutMode)
            }
        }

        // Cross button
        if (model.isSkipNoticeVisible) {
            setupHeaderCross()
            // May run twice when both cross and link are shown; the second call sets the same zero
            // values again.
            adjustTopMargins()
        } else {
            headerBinding.crossButton.visibility = View.GONE
        }

        // Dismiss button
        if (model.isDecisionsButtonVisible) {
            setupHeaderLink()
            adjustTopMargins()
        } else {
            headerBinding.linkButton.visibility = View.GONE
        }
    }

    private fun hideFooterDisagree() {
        footerBinding.disagreeButton.visibility = View.GONE
    }

    private fun setupHeaderDisagree(buttonType: AppConfig.ConsentSettings.ButtonStyle?) {
        // Hides both header buttons, then shows the footer disagree button styled for buttonType;
        // its refuse notice and dismiss text use the false variant, while the header link uses
        // true.
        headerBinding.crossButton.visibility = View.GONE
        headerBinding.linkButton.visibility = View.GONE

        with(footerBinding.disagreeButton) {
            AccessibilityUtils.applyAccessibility(this, model.getRefuseNotice(false))
            TextThemeApplier.applyTheme(this, themeProvider.textStyleProvider.buttonStyleFor(buttonType))

            if (themeProvider.textStyleProvider.isCompact) {
                ViewUtils.disable(this)
            }

            setOnClickListener { model.onDisagreeClicked() }
            text = model.getDismissButtonText(false)
            visibility = View.VISIBLE
        }
    }

    private fun setupHeaderLink() {
        with(headerBinding.linkButton) {
            AccessibilityUtils.applyAccessibility(this, model.getRefuseNotice(true))
            TextThemeApplier.applyTheme(this, themeProvider.textStyleProvider.headerLinkStyle)

            if (themeProvider.textStyleProvider.isCompact) {
                ViewUtils.disable(this)
            }

            // Clicking disagrees, the same action as the footer disagree button and the cross.
            setOnClickListener { model.onDisagreeClicked() }
            ButtonUtils.applyStrikeThroughFallback(this)
            text = model.getDismissButtonText(true)
            visibility = View.VISIBLE
        }
    }

    private fun setupHeaderCross() {
        headerBinding.crossButton.apply {
            AccessibilityUtils.applyAccessibility(this, model.closeNotice)

            if (themeProvider.textStyleProvider.isCompact) {
                ViewUtils.disable(this)
            }

            // The cross icon is tinted with the theme's bright color; a click also calls
            // onDisagreeClicked.
            ImageViewUtils.applyTint(this, themeProvider.brightColorValue)
            setOnClickListener { model.onDisagreeClicked() }
            visibility = View.VISIBLE
        }
    }

    private fun setupLearnMore() {
        with(footerBinding.learnMoreButton) {

            if (model.isOrganizationUserEnabled) {
                visibility = View.GONE
            } else {

                AccessibilityUtils.applyAccessibility(
                    this, model.goToPurposeConfigurationNotice
                )

                if (themeProvider.textStyleProvider.isCompact) {
                    ViewUtils.disable(this)
                }

                TextThemeApplier.applyTheme(this, themeProvider.textStyleProvider.learnMoreStyle)
                setOnClickListener { showPurposes() }
                text = model.purposeConfigurationText
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the top spacing of just the first visible element among logo, title and content text,
     * checked in that order. With a hidden logo and a visible title, only the title's top margin
     * becomes 0. The logo has its padding cleared instead of a margin.
     */
    private fun adjustTopMargins() {
        with(binding.logo) {
            if (visibility == View.VISIBLE) {
                setPadding(0, 0, 0, 0)
                return
            }
        }
        with(binding.titleText) {
            if (visibility == View.VISIBLE) {
                (layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                return
            }
        }
        with(binding.contentText) {
            if (visibility == View.VISIBLE) {
                (layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                return
            }
        }
    }

    /**
     * Show Vendors screen
     */
    private fun showVendors() {
        // The model is notified first, then an opening is recorded with uiProvider, then
        // preferences open filtered to vendors.
        model.onViewVendorsClicked()

        uiProvider.recordOpening(1)

        navigationManager.showPreferences(
            activity,
            VendorFilter.Vendors,
        )
    }

    private fun showPurposes() {
        // Same sequence as showVendors, but preferences open without a vendor filter.
        model.onMoreInfoClicked()

        uiProvider.recordOpening(1)
        navigationManager.showPreferences(activity)
    }

    /**
     * Public, so code outside the controller can also unregister the listener; the listener calls
     * this itself once the content is fully visible.
     */
    fun removeScrollListener() {
        with(binding.contentText) {
            viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }
}

/*
 * Wires an already inflated consent notice layout to a ConsentNoticeViewModel, copying its labels,
 * colors and backgrounds onto the views and routing every click to the Callback. The constructor
 * resolves all view references from the given root at once. The caller then calls setupView, which
 * fills in the logo, lays out the buttons and sets the HTML content. The view model's
 * disagreeButtonType decides, for both the disagree and the learn-more action, whether it appears
 * as a full button or as a text link, and the other form is hidden.
 */
package io.didomi.sdk

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.notice.ConsentNoticeViewModel
import io.didomi.sdk.utils.CatchableLinkMovementMethod
import io.didomi.sdk.utils.TextHelper

class ConsentNoticeFragmentHelper(view: View,
                                  private val viewModel: ConsentNoticeViewModel,
                                  private val callback: Callback) {

    /**
     * Receives the four user actions; every click listener set in this helper calls exactly one of
     * these methods.
     */
    interface Callback {
        fun onGoToVendors()
        fun onAgree()
        fun onDisagree()
        fun onLearnMore()
    }

    private val logoView: ImageView = view.findViewById(R.id.app_logo)
    /**
     * Read-only access to the logo view for code outside this helper.
     */
    val logo get() = logoView
    private val contentView: TextView = view.findViewById(R.id.text_view_content)
    private val vendorsLinkView: TextView = view.findViewById(R.id.button_vendors_link)

    private val agreeButton: Button = view.findViewById(R.id.button_agree)
    private val disagreeButton: Button = view.findViewById(R.id.button_disagree)
    private val disagreeLinkView: TextView = view.findViewById(R.id.button_disagree_link)
    private val learnMoreLinkView: TextView = view.findViewById(R.id.button_learn_more_link)
    private val learnMoreButton: Button = view.findViewById(R.id.button_learn_more)

    /**
     * Chooses how the vendor list is reached. If the content HTML already contains a vendor link,
     * the separate vendors link view is hidden and that link's clicks inside the text are
     * intercepted. Otherwise the separate view is shown and the text uses plain link handling.
     */
    private fun updatePopupContent() {
        val htmlText = viewModel.popupContentText

        contentView.movementMethod = if (viewModel.hasVendorLink(htmlText)) {
            vendorsLinkView.visibility = View.GONE
            // The handler calls onGoToVendors and returns true only when the clicked link passes
            // hasVendorLink; for any other link it returns false.
            CatchableLinkMovementMethod {
                if (viewModel.hasVendorLink(it)) {
                    // A click on the vendor link opens the vendor list
                    callback.onGoToVendors()
                    true
                } else {
                    false
                }
            }
        } else {
            vendorsLinkView.visibility = View.VISIBLE
            vendorsLinkView.text = viewModel.vendorsViewLabel
            vendorsLinkView.setOnClickListener { callback.onGoToVendors() }
            LinkMovementMethod.getInstance()
        }

        // On API 24 (N) and above the flag-taking fromHtml overload is used, and older versions
        // fall back to the deprecated single-argument one. The parsed result goes through
        // TextHelper.noTrailingWhiteLines before it is displayed.
        contentView.text = TextHelper.noTrailingWhiteLines(Build.VERSION.SDK_INT.let {
            if (it >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(htmlText)
            }
        })

        // Update the link color if one is set
        if (viewModel.isLinkColorSet) {
            contentView.setLinkTextColor(viewModel.linkColor)
        }
    }

    /**
     * The agree button always gets the highlight styling. disagreeButtonType then selects a pair:
     * for example, 2 gives a highlighted disagree button plus the learn-more link, and 3 gives the
     * disagree link plus a regular learn-more button. Any other value leaves the disagree and
     * learn-more views as they are.
     */
    private fun setupButtons() {
        // Set the agree button
        agreeButton.text = viewModel.agreeButtonLabel
        agreeButton.setOnClickListener { callback.onAgree() }
        agreeButton.background = viewModel.highlightBackground
        agreeButton.setTextColor(viewModel.highlightTextColor)

        // Set the visibility of buttons depending on the disagree button type
        when (viewModel.disagreeButtonType) {
            0 -> {
                // The agree button has been set up already; hide the disagree buttons.
                hideDisagreeButtons()
                setupLearnMoreButton()
            }
            1 -> {
                showDisagreeButton(false)
                showLearnMoreLink()
            }
            2 -> {
                showDisagreeButton(true)
                showLearnMoreLink()
            }
            3 -> {
                showDisagreeLink()
                setupLearnMoreButton()
            }
            else -> {
            }
        }
    }

    private fun hideDisagreeButtons() {
        disagreeButton.visibility = View.GONE
        disagreeLinkView.visibility = View.GONE
    }

    /**
     * Shows the full disagree button and hides its link form. highlightButton true gives it the
     * agree button's highlight background and text color; false gives it the regular ones.
     */
    private fun showDisagreeButton(highlightButton: Boolean) {
        disagreeLinkView.visibility = View.GONE
        // Button forms pass false and link forms pass true to the view model's label getters.
        disagreeButton.text = viewModel.getDisagreeButtonLabel(false)
        disagreeButton.setOnClickListener { callback.onDisagree() }

        if (highlightButton) {
            disagreeButton.background = viewModel.highlightBackground
            disagreeButton.setTextColor(viewModel.highlightTextColor)
        } else {
            disagreeButton.background = viewModel.regularBackground
            disagreeButton.setTextColor(viewModel.regularTextColor)
        }
        disagreeButton.visibility = View.VISIBLE
    }

    private fun showDisagreeLink() {
        disagreeButton.visibility = View.GONE
        disagreeLinkView.text = viewModel.getDisagreeButtonLabel(true)
        disagreeLinkView.setOnClickListener { callback.onDisagree() }
        disagreeLinkView.visibility = View.VISIBLE
    }

    /**
     * Shows learn-more as a regular styled button and hides its link form; showLearnMoreLink does
     * the reverse.
     */
    private fun setupLearnMoreButton() {
        learnMoreLinkView.visibility = View.GONE
        learnMoreButton.setOnClickListener { callback.onLearnMore() }
        learnMoreButton.text = viewModel.getLearnMoreButtonLabel(false)
        learnMoreButton.background = viewModel.regularBackground
        learnMoreButton.setTextColor(viewModel.regularTextColor)
        learnMoreButton.visibility = View.VISIBLE
    }

    private fun showLearnMoreLink() {
        learnMoreButton.visibility = View.GONE
        learnMoreLinkView.setOnClickListener { callback.onLearnMore() }
        learnMoreLinkView.text = viewModel.getLearnMoreButtonLabel(true)
        learnMoreLinkView.visibility = View.VISIBLE
    }

    fun setupView() {
        // Set the logo
        val logoResourceId = Didomi.getInstance().getLogoResourceId()
        // Resource ID 0 is never a valid Android resource, so it means there is no logo and the
        // view is hidden.
        if (logoResourceId == 0) {
            logoView.visibility = View.GONE
        } else {
            logoView.setImageResource(logoResourceId)
        }

        setupButtons()

        // Set the content
        updatePopupContent()
    }
}

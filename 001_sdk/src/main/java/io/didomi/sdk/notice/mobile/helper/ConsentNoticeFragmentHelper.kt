/*
 * Binds a consent notice layout to values read from ConsentNoticeViewModel and sends every user
 * action to a Callback. The constructor looks up every view once, and setupView() is the only
 * public entry point: it fills in the logo and the agree button, then the deny and learn-more
 * options, then the body text. Deny options can appear as a full button, a link, a cross, or any
 * mix of these, and all of them report onDisagree. The learn-more action uses a full button or a
 * link, depending on the deny button format.
 */
package io.didomi.sdk.notice.mobile.helper

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.config.AppConfiguration.Notice.DenyOptions.ButtonFormat
import io.didomi.sdk.notice.mobile.ConsentNoticeViewModel
import io.didomi.sdk.utils.CatchableLinkMovementMethod
import io.didomi.sdk.utils.TextHelper

internal class ConsentNoticeFragmentHelper(
    view: View,
    private val model: ConsentNoticeViewModel,
    private val callback: Callback
) {

    /**
     * Implemented by the host screen. Every deny control (button, link and cross) reports
     * onDisagree, and both the inline vendor link and the separate vendors view report
     * onGoToVendors.
     */
    interface Callback {
        fun onGoToVendors()
        fun onAgree()
        fun onDisagree()
        fun onLearnMore()
    }

    private val logoView: ImageView = view.findViewById(R.id.app_logo)
    private val contentText: TextView = view.findViewById(R.id.text_view_content)
    private val vendorsLinkView: TextView = view.findViewById(R.id.button_vendors_link)

    private val agreeButton: Button = view.findViewById(R.id.button_agree)
    private val disagreeButton: Button = view.findViewById(R.id.button_disagree)
    private val disagreeCrossButton: ImageButton = view.findViewById(R.id.button_disagree_cross)
    private val disagreeLinkButton: TextView = view.findViewById(R.id.button_disagree_link)

    // Only one of the next two buttons will be displayed
    private val learnMoreLinkButton: TextView = view.findViewById(R.id.button_learn_more_link)
    private val learnMoreButton: Button = view.findViewById(R.id.button_learn_more)

    /**
     * Chooses one of two ways to reach the vendor list. If the notice text holds the vendor link,
     * that link's clicks are handled in place and the separate vendors view is hidden. Otherwise,
     * links in the text use the standard movement method and the separate vendors view is shown.
     */
    private fun setupContentText() {
        val contentString = model.popupContentText

        val movementMethod: MovementMethod
        if (model.hasVendorLink(contentString)) {
            movementMethod = CatchableLinkMovementMethod {
                // The lambda returns true only for the vendor link and false for any other link in
                // the text.
                if (model.hasVendorLink(it)) {
                    callback.onGoToVendors()
                    return@CatchableLinkMovementMethod true
                }
                return@CatchableLinkMovementMethod false
            }
            vendorsLinkView.visibility = View.GONE
        } else {
            movementMethod = LinkMovementMethod.getInstance()
            vendorsLinkView.text = model.vendorsViewLabel
            vendorsLinkView.visibility = View.VISIBLE
            vendorsLinkView.setOnClickListener { callback.onGoToVendors() }
        }
        contentText.movementMethod = movementMethod
        // The content is parsed as HTML, and trailing blank lines are removed so the text view has
        // no empty space at the bottom.
        contentText.text = TextHelper.noTrailingWhiteLines(contentString.toHtml())

        if (model.isLinkColorSet) {
            contentText.setLinkTextColor(model.linkColor)
        }
    }

    /**
     * The order of steps matters. setupDisagreeButton hides the cross and the link, so the
     * denyCross and denyLink checks must run after the when block for those flags to apply. For
     * example, with PRIMARY and denyCross true, the cross is first hidden and then shown again.
     */
    private fun setupDenyOptions() {
        when (model.denyButtonType) {
            // With no deny button, learn-more gets the full styled button. With PRIMARY or
            // SECONDARY, it becomes a link.
            ButtonFormat.NONE -> {
                hideDisagreeButton()
                setupLearnMoreButton()
            }
            ButtonFormat.PRIMARY -> {
                setupDisagreeButton(true)
                setupLearnMoreLinkButton()
            }
            ButtonFormat.SECONDARY -> {
                setupDisagreeButton(false)
                setupLearnMoreLinkButton()
            }
        }

        if (model.denyCross) {
            setupDisagreeCrossButton()
        } else {
            disagreeCrossButton.visibility = View.GONE
        }

        if (model.denyLink) {
            setupDisagreeLinkButton()
        } else {
            disagreeLinkButton.visibility = View.GONE
        }
    }

    private fun hideDisagreeButton() {
        disagreeButton.visibility = View.GONE
    }

    private fun setupDisagreeButton(isPrimary: Boolean) {
        disagreeLinkButton.visibility = View.GONE
        disagreeCrossButton.visibility = View.GONE
        // The button passes false here, while the link variant in setupDisagreeDisagreeLinkButton
        // passes true, so the model can return a different label for each form.
        disagreeButton.text = model.getDisagreeButtonLabel(false)
        disagreeButton.setOnClickListener { callback.onDisagree() }

        // A primary deny button gets the same highlight styling as the agree button. A secondary
        // one gets the regular styling.
        if (isPrimary) {
            disagreeButton.background = model.highlightBackground
            disagreeButton.setTextColor(model.highlightTextColor)
        } else {
            disagreeButton.background = model.regularBackground
            disagreeButton.setTextColor(model.regularTextColor)
        }

        disagreeButton.visibility = View.VISIBLE
    }

    private fun setupDisagreeLinkButton() {
        disagreeLinkButton.text = model.getDisagreeButtonLabel(true)
        disagreeLinkButton.setOnClickListener { callback.onDisagree() }

        disagreeLinkButton.visibility = View.VISIBLE
    }

    private fun setupDisagreeCrossButton() {
        disagreeCrossButton.setOnClickListener { callback.onDisagree() }

        disagreeCrossButton.visibility = View.VISIBLE
    }

    private fun setupLearnMoreButton() {
        learnMoreLinkButton.visibility = View.GONE
        learnMoreButton.setOnClickListener { callback.onLearnMore() }
        learnMoreButton.text = model.getLearnMoreButtonLabel(false)
        learnMoreButton.background = model.regularBackground
        learnMoreButton.setTextColor(model.regularTextColor)
        learnMoreButton.visibility = View.VISIBLE
    }

    private fun setupLearnMoreLinkButton() {
        learnMoreButton.visibility = View.GONE
        learnMoreLinkButton.setOnClickListener { callback.onLearnMore() }
        learnMoreLinkButton.text = model.getLearnMoreButtonLabel(true)
        learnMoreLinkButton.visibility = View.VISIBLE
    }

    fun setupView() {
        // Logo
        val resourceId = Didomi.getInstance().logoResourceId
        // 0 is never a valid Android resource ID, so it means no logo is set, and the logo view is
        // hidden.
        if (resourceId == 0) {
            logoView.visibility = View.GONE
        } else {
            logoView.setImageResource(resourceId)
        }

        // Agree button
        agreeButton.background = model.highlightBackground
        agreeButton.text = model.agreeButtonLabel
        agreeButton.setTextColor(model.highlightTextColor)
        agreeButton.setOnClickListener { callback.onAgree() }

        // Deny options
        setupDenyOptions()

        setupContentText()
    }
}

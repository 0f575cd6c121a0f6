/*
 * Binds a purpose header row. The description gets the preferences text style, list indents,
 * external-link icons and clickable links. A privacy policy button appears only when its label is
 * non-empty, and a click opens privacyPolicyURL with an ACTION_VIEW intent.
 */
package io.didomi.sdk

import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import androidx.core.view.ViewCompat

internal class LinkItemViewHolder(
    private val binding: PurposeHeaderBinding,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: PurposeDisplayHeader) {
        super.bind(data)

        with(binding.description) {
            applyTextStyle(TextStyle.PREFERENCES_DESCRIPTION, themeProvider)
            // Without LinkMovementMethod, link spans in the label would render but would not react
            // to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = data.label
                .applyListIndents(themeProvider.dialogStyleHelper.listIndentParams())
                .withExternalLinkIcons(this, linkTextColors)

            ViewCompat.enableAccessibleClickableSpanSupport(this)
        }

        val privacyPolicy = binding.privacyPolicyButton
        val privacyPolicyLabel = data.privacyPolicyLabel

        // A null or empty label hides the button, so a reused row never keeps a button from
        // earlier data.
        if (!privacyPolicyLabel.isNullOrEmpty()) {
            privacyPolicy.applyTheme(themeProvider.dialogStyleHelper.buttonTheme())

            privacyPolicy.text = privacyPolicyLabel.withExternalLinkIcons(privacyPolicy, privacyPolicy.textColors)

            privacyPolicy.setAccessibilityState(action = data.privacyPolicyAccessibilityAction)
            privacyPolicy.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.privacyPolicyURL))
                itemView.context.startActivity(intent)
            }
            privacyPolicy.show()
        } else {
            privacyPolicy.hide()
        }

        itemView.clearCollectionItem()
    }

    companion object
}

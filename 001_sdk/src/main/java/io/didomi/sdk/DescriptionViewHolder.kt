/*
 * Binds the header row of a purpose list: a themed description with link support and an optional
 * privacy policy button. The description first gets paragraph leading margins, then external link
 * icons in the view's link colours. The button is shown and wired to open the policy URL only when
 * a non-empty label is present; otherwise it is hidden.
 */
package io.didomi.sdk

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.ViewCompat

internal class DescriptionViewHolder(
    private val binding: PurposeHeaderBinding,
    themeProvider: ThemeStyleProvider
) : BaseViewHolder(binding, themeProvider) {

    override fun bind(data: PurposeDisplayHeader) {
        super.bind(data)
        with(binding.purposeListDescription) {
            TextThemeApplier.applyTextStyle(this, ContentKey.PREFERENCES_DESCRIPTION, themeProviderOrNull)
            // Without a link movement method, the clickable spans in the description would not
            // react to taps.
            movementMethod = LinkMovementMethod.getInstance()

            val paragraphLeadingMargin = themeProviderOrNull.getSpacingHelper().paragraphLeadingMargin
            val descriptionWithLeadingMargin =
                applyLeadingMargins(data.label, paragraphLeadingMargin)
            text = applyExternalLinkIcons(
                descriptionWithLeadingMargin,
                this,
                linkTextColors
            )
            ViewCompat.enableAccessibleClickableSpanSupport(this)
        }
        with(binding.privacyPolicyLink) {
            data.privacyPolicyLabel?.takeIf { it.isNotEmpty() }?.let { label ->
                TextThemeApplier.applyTheme(this, themeProviderOrNull.getSpacingHelper().getButtonStyles())
                text = applyExternalLinkIcons(
                    label as Spanned,
                    this,
                    textColors
                )
                setAccessibilityParameters(
                    customClickAction = data.privacyPolicyAccessibilityAction
                )
                setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(data.privacyPolicyURL)
                    this@DescriptionViewHolder.itemView.context.startActivity(intent)
                }
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }
        itemView.applyAccessibility()
    }

    companion object
}

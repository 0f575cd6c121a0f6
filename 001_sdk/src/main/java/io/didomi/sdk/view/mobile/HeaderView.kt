/*
 * Header bar showing either a themed title or a logo in the title's place. bindLogoProvider sets
 * the title text, hides the logo and lets the LogoProvider call back with a bitmap, a drawable
 * resource or a title fallback. Each logo callback hides the title. setTitle shows the text
 * without a logo. adjustPadding reads the title's gravity, so it should follow whichever of these
 * set it.
 */
package io.didomi.sdk.view.mobile

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import io.didomi.sdk.HeaderViewBinding
import io.didomi.sdk.LogoProvider
import io.didomi.sdk.R
import io.didomi.sdk.ScreenHelper
import io.didomi.sdk.ThemeProvider
import io.didomi.sdk.ViewThemer

internal class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = HeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindLogoProvider(
        logoProvider: LogoProvider,
        lifecycleOwner: LifecycleOwner,
        title: String,
        accessibilityTitle: String? = null,
        preferencesTheme: ThemeProvider,
    ) {
        binding.textHeaderTitle.let {
            it.text = title
            // The hint gets the accessibility title only when both it and the title are non-blank;
            // otherwise the hint is cleared to null.
            it.hint = accessibilityTitle.takeIf { !(title.isBlank() || it.isNullOrBlank()) }
            ViewThemer.applyTextTheme(it, preferencesTheme.titleTextTheme())
        }
        // The logo stays hidden until the provider calls one of the logo callbacks. The title's
        // visibility is left as it was until then.
        binding.imageHeaderLogo.visibility = View.GONE

        // The three references are the success paths for a bitmap, for a resource and for the text
        // fallback. They are tied to lifecycleOwner.
        logoProvider.loadLogo(
            lifecycleOwner,
            ::applyLogoBitmap,
            ::applyLogoResource,
            ::applyTitle
        )
    }

    fun setTitle(
        title: String,
        accessibilityTitle: String? = null,
        titleGravity: Int = Gravity.CENTER,
        preferencesTheme: ThemeProvider,
    ) {
        binding.imageHeaderLogo.visibility = View.GONE
        binding.textHeaderTitle.let {
            it.text = title
            it.hint = accessibilityTitle.takeIf { !(title.isBlank() || it.isNullOrBlank()) }
            ViewThemer.applyTextTheme(it, preferencesTheme.titleTextTheme())

            it.gravity = titleGravity
            it.visibility = View.VISIBLE
        }
    }

    fun adjustPadding() {
        val resources = binding.root.resources
        // Large screens keep the existing padding.
        if (ScreenHelper.isLargeScreen(resources)) return
        val padding = this.resources.getDimensionPixelOffset(R.dimen.didomi_title_horizontal_padding_with_cross)

        binding.textHeaderTitle.let {
            // A centred title gets equal padding on both sides to stay centred. Any other gravity
            // keeps the start padding and pads only the end. The padding is set on the header
            // itself, not on the text view.
            if (it.gravity == Gravity.CENTER) {
                setPadding(padding, paddingTop, padding, paddingBottom)
            } else {
                setPadding(paddingStart, paddingTop, padding, paddingBottom)
            }
        }
    }

    /**
     * Apply the provided image as a logo into the header logo view.
     */
    private fun applyLogoBitmap(bitmap: Bitmap) {
        binding.textHeaderTitle.visibility = View.GONE
        binding.imageHeaderLogo.let {
            it.setImageBitmap(bitmap)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Apply the provided drawable resource as a logo into the header logo view.
     */
    private fun applyLogoResource(resource: Int) {
        binding.textHeaderTitle.visibility = View.GONE
        binding.imageHeaderLogo.let {
            it.setImageResource(resource)
            it.visibility = View.VISIBLE
        }
    }

    private fun applyTitle() {
        // Only shows the title; the logo remains hidden from bindLogoProvider.
        binding.textHeaderTitle.visibility = View.VISIBLE
    }
}

/*
 * Header that shows either a themed title text or a logo image in one FrameLayout. Its two style
 * and resource helpers are injected at construction from the Didomi component. showLogo themes the
 * title, hides the image and hands three callbacks to the logo provider, which decides whether a
 * bitmap, a drawable resource or the title ends up visible. setTitle shows only the title.
 * updatePadding reads the title's gravity, so it should run after setTitle.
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
import io.didomi.sdk.ButtonStyleProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.LogoProvider
import io.didomi.sdk.R
import io.didomi.sdk.ResourcesHelper
import io.didomi.sdk.ViewHeaderBinding
import io.didomi.sdk.applyTheme
import javax.inject.Inject

/**
 * A header view that can either display a logo or a title.
 */
internal class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private val binding: ViewHeaderBinding = ViewHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    @Inject
    lateinit var themeProvider: ButtonStyleProvider

    @Inject
    lateinit var resourcesHelper: ResourcesHelper

    init {
        // In layout preview injection is skipped, so reading either lateinit helper there would
        // throw.
        if (!isInEditMode) {
            Didomi.getInstance().component.inject(this)
        }
    }

    fun showLogo(
        logoProvider: LogoProvider,
        lifecycleOwner: LifecycleOwner,
        title: String,
        accessibilityTitle: String? = null
    ) {
        binding.title.apply {
            text = title
            // The hint is set only when both strings are non-blank; a blank title with any
            // accessibility title gives a null hint.
            hint = if (title.isNotBlank() && accessibilityTitle?.isNotBlank() == true) accessibilityTitle else null
            applyTheme(themeProvider.dialogStyleHelper.headerTitleStyle())
        }
        // The title's visibility is left as it was here; only showTitleView makes it visible on
        // this path.
        binding.imageHeaderLogo.visibility = View.GONE

        // Each logo callback hides the title and shows the image.
        logoProvider.loadLogo(lifecycleOwner, ::onBitmapLogo, ::showLogoResource, ::showTitleView)
    }

    fun setTitle(title: String, accessibilityTitle: String? = null, titleGravity: Int = Gravity.CENTER) {
        binding.imageHeaderLogo.visibility = View.GONE
        binding.title.apply {
            text = title
            hint = if (title.isNotBlank() && accessibilityTitle?.isNotBlank() == true) accessibilityTitle else null
            applyTheme(themeProvider.dialogStyleHelper.headerTitleStyle())
            gravity = titleGravity
            visibility = View.VISIBLE
        }
    }

    fun updatePadding() {
        // Large screens keep their padding unchanged.
        if (resourcesHelper.isLargeScreen()) {
            return
        }

        val padding = resources.getDimensionPixelOffset(R.dimen.didomi_title_horizontal_padding_with_cross)
        // Only an exact Gravity.CENTER gets equal start and end padding; combined flags such as
        // CENTER_VERTICAL or START take the other branch.
        if (binding.title.gravity == Gravity.CENTER) {
            setPadding(padding, paddingTop, padding, paddingBottom)
        } else {
            // Only the end side gets the extra padding
            setPadding(paddingStart, paddingTop, padding, paddingBottom)
        }
    }

    private fun showTitleView() {
        binding.title.visibility = View.VISIBLE
    }

    private fun onBitmapLogo(logoBitmap: Bitmap?) {
        binding.title.visibility = View.GONE
        binding.imageHeaderLogo.apply {
            setImageBitmap(logoBitmap)
            visibility = View.VISIBLE
        }
    }

    private fun showLogoResource(logoResId: Int) {
        binding.title.visibility = View.GONE
        binding.imageHeaderLogo.apply {
            setImageResource(logoResId)
            visibility = View.VISIBLE
        }
    }
}

/*
 * Loads a logo into an ImageView through the logo provider and limits how tall it is shown.
 */
package io.didomi.sdk

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner

/**
 * The provider calls back with a bitmap, a resource id, or a failure that hides the view. Each
 * success sets the drawable first and then limits its height.
 */
internal fun ImageView.bindLogo(lifecycleOwner: LifecycleOwner, logoProvider: LogoProvider) {
    logoProvider.loadLogo(
        lifecycleOwner,
        {
            setImageBitmap(it)
            limitLogoHeight()
        },
        {
            setImageResource(it)
            limitLogoHeight()
        },
        {
            this.visibility = View.GONE
        })
}

private fun ImageView.applyLogoMaxHeight() {
    val maxHeight = resources.getDimensionPixelSize(R.dimen.didomi_notice_logo_max_height)
    this.drawable?.let {
        // Only logos as tall as the dimension or taller are bounded; smaller logos keep their
        // size, and a missing drawable leaves the view unchanged.
        if (it.intrinsicHeight >= maxHeight) {
            // Make sure the logo will fit in the given maxHeight
            adjustViewBounds = true
            setMaxHeight(maxHeight)
        }
    }
}

internal fun ImageView.limitLogoHeight() {
    applyLogoMaxHeight()
}

/*
 * Loads a logo into an ImageView through a LogoProvider tied to a lifecycle owner. A bitmap or
 * drawable resource is set and then capped in height, and with no logo the view is hidden.
 */
package io.didomi.sdk

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner

internal fun ImageView.bindLogo(lifecycleOwner: LifecycleOwner, logoProvider: LogoProvider) {
    logoProvider.loadLogo(
        lifecycleOwner,
        onBitmap = { bitmap ->
            setImageBitmap(bitmap)
            constrainLogoHeight(this)
        },
        onResource = { resourceId ->
            setImageResource(resourceId)
            constrainLogoHeight(this)
        },
        onNoLogo = {
            visibility = View.GONE
        }
    )
}

/**
 * Caps only drawables whose intrinsic height reaches the dimension limit, and adjustViewBounds
 * keeps the aspect ratio while maxHeight shrinks them; with a 60 px limit, a 120 px logo shows at
 * 60 px and a 40 px logo is left as is.
 */
private fun constrainLogoHeight(view: ImageView) {
    val maximumLogoHeight = view.resources.getDimensionPixelSize(R.dimen.didomi_notice_logo_max_height)
    view.drawable?.let {
        if (it.intrinsicHeight >= maximumLogoHeight) {
            view.adjustViewBounds = true
            view.maxHeight = maximumLogoHeight
        }
    }
}

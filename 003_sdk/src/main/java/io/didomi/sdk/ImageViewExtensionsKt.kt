package io.didomi.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageView
import androidx.annotation.ColorInt

/**
 * Helper extension function to tint an ImageView to a given color.
 */
@Suppress("DEPRECATION")
internal fun ImageView.applyColorFilter(
  @ColorInt color: Int
) {
  // BlendModeColorFilter exists only from API 29; older devices use the deprecated PorterDuff
  // overload with the same SRC_IN tint.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
  } else {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
  }
}

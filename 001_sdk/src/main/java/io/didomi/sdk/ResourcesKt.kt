/*
 * Reports whether the screen size class, masked out of the screen layout bits, is large or larger.
 */
package io.didomi.sdk

import android.content.res.Configuration
import android.content.res.Resources

fun Resources.isLargeScreen(): Boolean = (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
